// Stand-in for the umeng social SDK's share service: a share is posted to the share service's
// address (here the stand-in backend) and its answer is reported to the listener.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UMSocialService {
	/** Where shares are posted. */
	public static String shareUrl = "http://social.share.example/share";
	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private String content = "";

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Answers 200 when the share service took the share, -103 when it did not answer. */
	public void postShare(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread() {
			@Override
			public void run() {
				int code;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(shareUrl).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(("descriptor=" + URLEncoder.encode(descriptor, "utf-8") + "&platform=" + platform
							+ "&content=" + URLEncoder.encode(content, "utf-8")).getBytes("utf-8"));
					out.close();
					code = conn.getResponseCode();
				} catch (Exception e) {
					code = -103;
				}
				final int eCode = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(platform, eCode, new SocializeEntity(content));
					}
				});
			}
		}.start();
	}
}
