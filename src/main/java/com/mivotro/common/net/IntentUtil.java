/*
 * Builds and starts common system intents: viewing a URL as HTML, optionally pinned to one
 * installed handler, dialing, opening the in-app browser screen and sending an SMS. It also reads
 * the app's version name and keeps a first-launch flag in SharedPreferences. The methods share no
 * state.
 */
package com.mivotro.common.net;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.mivotro.common.ui.BrowserActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentUtil {
	
	public static Intent browserIntent(Context context, String url, boolean showDialog) {
		Intent i = new Intent("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		i.setDataAndType(uri, "text/html");

		Map<Integer, ResolveInfo> activitiesMap = queryActivities(context, i);

		// 从最后一个支持的浏览器开始尝试, 不使用索引为0的项
		for (int index = activitiesMap.size() - 1; index > 0; index--) {
			ResolveInfo info = activitiesMap.get(index);
			try {
				// A match without activity info throws here, and the loop moves on to the next
				// lower index.
				String packageName = info.activityInfo.packageName;
				String activityName = info.activityInfo.name;
				i.setClassName(packageName, activityName);
				break;
			} catch (Exception e) {
				continue;
			}
		}

		return i;
	}

	public static Intent viewIntent(Context context, String url) {
		Intent i = new Intent("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		i.setDataAndType(uri, "text/html");

		return i;
	}

	/**
	 * @return Map<Integer, ResolveInfo>
	 */
	public static Map<Integer, ResolveInfo> queryActivities(Context context,
			Intent i) {
		// Keys are the list positions 0 to n-1, so the map reads like the list; a null result
		// gives an empty map.
		Map<Integer, ResolveInfo> activitiesMap = new HashMap<Integer, ResolveInfo>();
		List<ResolveInfo> availableActivities = context.getPackageManager()
				.queryIntentActivities(i, 0);
		if (availableActivities != null) {
			for (int index = 0; index < availableActivities.size(); index++) {
				ResolveInfo ri = availableActivities.get(index);
				activitiesMap.put(index, ri);
			}
		} else {
			return activitiesMap;
		}
		return activitiesMap;
	}

	public static void dial(Context context, String mobile) {
		Intent dialIntent = new Intent();
		dialIntent.setAction(Intent.ACTION_VIEW);
		dialIntent.setData(Uri.parse("tel:" + mobile));
		// No new-task flag is set, so the context needs to be an Activity.
		context.startActivity(dialIntent);
	}

	public static void openBrowser(Context context, String url, String webName) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("webName", webName);
		context.startActivity(intent);
	}

	public static String versionName(Context context) {
		PackageManager packMan = context.getPackageManager();
		// This string is returned when the package lookup fails.
		String version = "1.0.1";
		try {
			PackageInfo packInfo = packMan.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	public static void sendSms(Context context, String receiver, String msg) {
		try {
			SmsManager sm = SmsManager.getDefault();
			// The sent-status PendingIntent wraps an empty Intent; any failure, such as a missing
			// SMS permission, ends in a toast instead of an exception.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0,
					new Intent(), 0);
			sm.sendTextMessage(receiver, null, msg, pi, null);
		} catch (Exception e) {
			Toast.makeText(context, "操作错误,请重试.", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否首次运行此应用程序.
	 * @param context android.content.Context
	 * @param spName 保存标志的SharedPreferences名称
	 * @return boolean
	 */
	public static boolean isFirstLaunch(Context context, String spName) throws NullPointerException {
		if (spName != null && spName.trim().length() > 0) {
			boolean first = false;
			SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			// A missing key reads as true; writing false with commit, which is synchronous, makes
			// every later call with the same name return false.
			first = sp.getBoolean("isFirst", true);
			if (first) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirst", false);
				editor.commit();
			}
			return first;
		} else {
			throw new NullPointerException("SharedPreferences名称不能为空!");
		}
	}
	
}
