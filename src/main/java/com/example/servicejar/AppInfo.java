/*
 * Serializable holder for a description, a download url and a file size kept as text.
 */
package com.example.servicejar;

import java.io.Serializable;

public class AppInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String desc;
	public String url;
	public String filesize;
}
