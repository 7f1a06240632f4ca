/*
 * Read-only item of six strings: title, content and image, plus the source's name and URL and the
 * update time. It has getters only, so its values come from reflective mapping.
 */
package com.mivotro.shaoxing.entity;

public class TodayBean {
	private String fromurl;
	private String updatetime;
	private String fromname;
	private String image;
	private String title;
	private String content;

	public String getFromurl() {
		return fromurl;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getFromname() {
		return fromname;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
