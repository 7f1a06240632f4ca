/*
 * Read-only name and URL pair; UrlResultContent lists these.
 */
package com.mivotro.shaoxing.entity;

public class UrlBean {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
