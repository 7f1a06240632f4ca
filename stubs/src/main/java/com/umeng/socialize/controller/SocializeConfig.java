// Stand-in for the umeng social SDK's platform configuration.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.sso.SinaSsoHandler;

public class SocializeConfig {
	UMWXHandler wx, wxCircle;
	SinaSsoHandler sso;

	public UMWXHandler supportWXPlatform(Activity activity, String appId, String url) {
		return wx = new UMWXHandler(appId, url);
	}

	public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String url) {
		return wxCircle = new UMWXHandler(appId, url);
	}

	public void setSsoHandler(SinaSsoHandler handler) {
		sso = handler;
	}
}
