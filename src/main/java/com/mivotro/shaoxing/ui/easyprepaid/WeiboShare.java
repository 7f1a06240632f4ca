/*
 * Authorizes through SignIn and saves the token in private preferences; createFriendship and
 * publishStatus then read that token back and POST one form parameter through HttpUtil. authorize
 * must have stored a token first, or send posts an empty access_token.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivotro.common.net.HttpUtil;

import java.util.HashMap;

import weibo.SignIn;

/**
 * 新浪微博：授权、关注官方微博、发布微博。授权结果存在 "first" 中：access_token、
 * expires_in（到期时刻，毫秒）和 screen_name（昵称）
 */
public class WeiboShare {

	private static final String API = "http://api.weibo.com/2/";
	/** 要关注的官方微博 */
	private static final String ACCOUNT = "绍兴移动";

	private Context context;

	/** mode 1 关注，mode 2 发布 content，两者所需的授权相同 */
	public WeiboShare(Context context, int mode, String content) {
		this.context = context;
	}

	public void authorize() {
		SignIn.authorize(context, new SignIn.Listener() {
			@Override
			public void onSignedIn(String accessToken, long expiresIn, String screenName) {
				// expiresIn is multiplied by 1000 and added to now, giving an absolute expiry
				// time; for example, 7200 received at time t is stored as t + 7,200,000.
				context.getSharedPreferences("first", Context.MODE_PRIVATE).edit()
						.putString("access_token", accessToken)
						.putLong("expires_in", System.currentTimeMillis() + expiresIn * 1000)
						.putString("screen_name", screenName).commit();
			}
		});
	}

	/** 关注官方微博，返回微博服务的应答，失败（含已关注）为null */
	public String createFriendship() {
		return send("friendships/create.json", "screen_name", ACCOUNT);
	}

	/** 发布一条微博，返回微博服务的应答，失败（含重复内容）为null */
	public String publishStatus(String text) {
		return send("statuses/update.json", "status", text);
	}

	private String send(String path, String key, String value) {
		SharedPreferences share = context.getSharedPreferences("first", Context.MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		// This is an empty string when authorize has never stored a token.
		params.put("access_token", share.getString("access_token", ""));
		params.put(key, value);
		return HttpUtil.post(API + path, params);
	}
}
