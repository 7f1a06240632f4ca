/*
 * Adds a title header to activities. A subclass sets its content view, then calls initHeader,
 * which finds the header views, scales the header height and title size through DimenUtil, sets
 * the title, and makes the back image close the activity.
 */
package com.mivotro.shaoxing.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.ui.R;

public abstract class InitHeaderActivity extends BaseActivity {
	protected LinearLayout headerLayout;
	protected TextView titleText;
	protected ImageView backButton;
	protected Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 初始化顶部布局 */
	protected void initHeader(String titleName) {
		// setContentView must already have run with a layout that holds these ids; otherwise
		// findViewById returns null and the sizing lines below throw.
		titleText = (TextView) findViewById(R.id.appTitle_txt);
		rightButton = (Button) findViewById(R.id.right_btn);
		backButton = (ImageView) findViewById(R.id.back_btn);
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerLayout.getLayoutParams().height=DimenUtil.scaleHeight(140);
		backButton.getLayoutParams().height=DimenUtil.scaleHeight(140);
		titleText.setTextSize(DimenUtil.scaleDensity(60));
		// A null title falls back to the app_name string.
		titleText.setText((titleName == null) ? getResources().getString(
				R.string.app_name) : titleName);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
