/*
 * Six string fields with getters; content alone also has a setter, so it is the only value a
 * caller can replace after the object is filled.
 */
package com.mivotro.shaoxing.entity.life;

public class EleBean {
	private String id;
	private String start;
	private String end;
	private String rang;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getRang() {
		return rang;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
