/*
 * Serializable record of one recommended app, with every field, even id, size and version, kept as
 * text.
 */
package com.example.servicejar;

import java.io.Serializable;

public class RecommendInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String package_name;
	public String iconurl;
	public String category;
	public String filesize;
	public String version_id;
}
