/*
 * Three read-only String fields, each null until something fills it.
 */
package com.mivotro.shaoxing.entity.traffic;

/**
 * 高速实时路况
 */
public class GaosushishiInfo {
	private String title;
	private String author;
	private String state;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getState() {
		return state;
	}
}
