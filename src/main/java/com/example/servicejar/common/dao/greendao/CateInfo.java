/*
 * Plain greenDAO entity holding one row's three text columns. CateInfoDao uses packageName as the
 * primary key and the table declares it NOT NULL, so an entity needs it set before storing, while
 * category and subCate may stay null.
 */
package com.example.servicejar.common.dao.greendao;

/**
 * Entity mapped to table "CATE_INFO": the category of an installed package.
 */
public class CateInfo {

	private String packageName;
	private String category;
	private String subCate;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubCate() {
		return subCate;
	}

	public void setSubCate(String subCate) {
		this.subCate = subCate;
	}
}
