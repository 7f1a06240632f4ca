/*
 * Title and content of one entry, both read-only.
 */
package com.mivotro.shaoxing.entity.life;

public class TingQiDetailBean {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
