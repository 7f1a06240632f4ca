/*
 * Base Activity that hooks the Umeng MobclickAgent into the lifecycle. It makes one call in
 * onCreate, and reports onResume and onPause after the framework's own lifecycle calls have run.
 */
package com.mivotro.shaoxing.common.base;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity 的基类
 */
public abstract   class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计
		MobclickAgent.c(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
