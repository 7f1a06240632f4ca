/*
 * A time and content pair, both read-only.
 */
package com.mivotro.shaoxing.entity.life;

public class Ele_secondBean {
	private String time;
	private String content;

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
