/*
 * Base class for the app's fragment screens that reports each activity's create, resume and pause
 * to the MobclickAgent analytics agent.
 */
package com.mivotro.shaoxing.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有FragmentActivity 的基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计
		MobclickAgent.c(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subclasses that override onResume or onPause must keep calling super, or these reports
		// stop.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
