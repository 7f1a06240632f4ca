/*
 * Read-only item of seven strings: title, content, image and link, plus settime, fromname and
 * state. Every field is a String, so any time or state value has to be parsed by whoever reads it.
 */
package com.mivotro.shaoxing.entity;

public class TodayGuangGaoBean {
	private String content;
	private String image;
	private String title;
	private String link;
	private String settime;
	private String fromname;
	private String state;

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getSettime() {
		return settime;
	}

	public String getFromname() {
		return fromname;
	}

	public String getState() {
		return state;
	}
}
