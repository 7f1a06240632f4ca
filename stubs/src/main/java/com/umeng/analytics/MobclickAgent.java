// Stand-in for the umeng analytics agent: visits are not reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** Called when a screen is created. */
	public static void c(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
