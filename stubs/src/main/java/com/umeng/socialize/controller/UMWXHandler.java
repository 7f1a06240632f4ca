// Stand-in for the umeng social SDK's WeChat platform settings.
package com.umeng.socialize.controller;

public class UMWXHandler {
	public final String appId;
	public final String url;
	public String wxTitle, circleTitle, showWords;
	public int icon;

	UMWXHandler(String appId, String url) {
		this.appId = appId;
		this.url = url;
	}

	public void setWXTitle(String title) {
		wxTitle = title;
	}

	public void setCircleTitle(String title) {
		circleTitle = title;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setShowWords(String words) {
		showWords = words;
	}
}
