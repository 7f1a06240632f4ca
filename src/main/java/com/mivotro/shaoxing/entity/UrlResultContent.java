/*
 * A titled list of UrlBean entries; both fields are read-only.
 */
package com.mivotro.shaoxing.entity;

import java.util.List;

public class UrlResultContent {
	private String title;
	private List<UrlBean> urls;

	public String getTitle() {
		return title;
	}

	public List<UrlBean> getUrls() {
		return urls;
	}
}
