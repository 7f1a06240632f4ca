/*
 * Carries four String values for one item, read and written only through their accessors; all
 * start null and none is checked or converted.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 首页--即将推出
 */
public class UpcomingList {

	private String up_imgurl;
	private String up_name;
	private String up_content;
	private String Activities_gift;

	public String getUp_imgurl() {
		return up_imgurl;
	}

	public void setUp_imgurl(String up_imgurl) {
		this.up_imgurl = up_imgurl;
	}

	public String getUp_name() {
		return up_name;
	}

	public void setUp_name(String up_name) {
		this.up_name = up_name;
	}

	public String getUp_content() {
		return up_content;
	}

	public void setUp_content(String up_content) {
		this.up_content = up_content;
	}

	public String getActivities_gift() {
		return Activities_gift;
	}

	/**
	 * The parameter differs from the field Activities_gift only in the case of its first letter,
	 * so the bare assignment still targets the field, because Java names are case-sensitive.
	 */
	public void setActivities_gift(String activities_gift) {
		Activities_gift = activities_gift;
	}
}
