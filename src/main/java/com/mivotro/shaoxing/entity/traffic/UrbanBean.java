/*
 * Three read-only String fields; stime is kept as received text, not as a date object.
 */
package com.mivotro.shaoxing.entity.traffic;

/** 城区路况信息 */
public class UrbanBean {
	private String title;
	private String author;
	private String stime;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getStime() {
		return stime;
	}
}
