/*
 * Reports whether the active network connection is usable; the ConnectivityManager is fetched from
 * the first context given and kept in a static field.
 */
package com.mivotro.common.net;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 判断网络是否可用
 */
public class NetworkUtil {
	private static ConnectivityManager cm = null;

	private static void initManager(Context context) {
		if (cm == null) {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	/**
	 * 网络连接是否可用
	 * @param context Context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		initManager(context);
		boolean ret = false;
		// No active network gives false.
		if (cm.getActiveNetworkInfo() != null) {
			ret = cm.getActiveNetworkInfo().isAvailable();
		}
		return ret;
	}
	
	
}
