/*
 * getPage and setPage read and write the totalpages string.
 */
package com.mivotro.shaoxing.entity;

public class PageBean {
	private String totalpages;

	public String getPage() {
		return totalpages;
	}

	public void setPage(String page) {
		this.totalpages = page;
	}
}
