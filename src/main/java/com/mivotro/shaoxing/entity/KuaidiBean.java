/*
 * One entry pairing content text with its time, both read-only.
 */
package com.mivotro.shaoxing.entity;

public class KuaidiBean {
	private String content;
	private String time;

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
