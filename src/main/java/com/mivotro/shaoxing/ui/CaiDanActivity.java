/*
 * Shows a static layout under a header; it has no state or logic beyond setting both.
 */
package com.mivotro.shaoxing.ui;

import android.os.Bundle;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;

public class CaiDanActivity extends InitHeaderActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_caidan);
		initHeader("彩蛋");
	}
}
