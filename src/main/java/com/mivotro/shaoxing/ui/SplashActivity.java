/*
 * Shows a splash layout, then after 3000 ms routes by launch state. Message 0 comes from a first
 * launch per IntentUtil.isFirstLaunch, and message 1 from later launches. messageHandler copies
 * the bundled database when needed, records the version name under "copydata", starts
 * GuideActivity or MainActivity, and finishes this screen.
 */
package com.mivotro.shaoxing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivotro.common.net.FileUtil;
import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.common.base.BaseActivity;
import com.mivotro.shaoxing.api.ApiClient;

/**
 * 功能：闪屏页
 */
public class SplashActivity extends BaseActivity{
	
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Intent intent = new Intent();
			if (msg.what == 0) {
				//第一次运行应用时拷贝数据库，并进入引导页
				FileUtil.copyAssetToDatabases(SplashActivity.this, "shaoxing.db");
				intent.setClass(SplashActivity.this, GuideActivity.class);
				intent.putExtra("from_splash", true);
				ShaoXingApp.preferencesEditor.putBoolean("isUp", true);
				ShaoXingApp.preferencesEditor.putString("copydata", IntentUtil.versionName(SplashActivity.this));
				ShaoXingApp.preferencesEditor.commit();
				ApiClient.sendInBackground("http://mobile.city-portal.example/3g/index");
			} else if (msg.what == 1) {
				// A null value means no record, so the database is copied and the main screen
				// opens. An equal version name goes straight to main. A different one sets "isUp",
				// stores the new version and opens the guide without copying again.
				String copyState = ShaoXingApp.preferences.getString("copydata", null);
				if (copyState == null) {
					intent.setClass(SplashActivity.this, MainActivity.class);
					FileUtil.copyAssetToDatabases(SplashActivity.this, "shaoxing.db");
				} else if (copyState.equals(IntentUtil.versionName(SplashActivity.this))) {
					intent.setClass(SplashActivity.this, MainActivity.class);
				} else {
					//记录的值与当前不同时进入引导页
					ShaoXingApp.preferencesEditor.putBoolean("isUp", true);
					ShaoXingApp.preferencesEditor.putString("copydata", IntentUtil.versionName(SplashActivity.this));
					ShaoXingApp.preferencesEditor.commit();
					intent.setClass(SplashActivity.this, GuideActivity.class);
					intent.putExtra("from_splash", true);
				}
				ApiClient.sendInBackground("http://mobile.city-portal.example/3g/index");
			}
			startActivity(intent);
			SplashActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_splash);
		//检查是否第一次运行应用
		if (IntentUtil.isFirstLaunch(this, ShaoXingApp.prefsName)) {
			messageHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			messageHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dropping pending messages means leaving within the three seconds starts no next screen.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
