/*
 * Read-only record of an app entry's name, URL, image and appTro text, with getters only.
 */
package com.mivotro.shaoxing.entity;

public class JingPinInfo {
	private String appUrl;
	private String appImg;
	private String appTro;
	private String appName;

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppImg() {
		return appImg;
	}

	public String getAppTro() {
		return appTro;
	}

	public String getAppName() {
		return appName;
	}
}
