/*
 * Shows the updatepwd layout and closes itself when its back button is tapped; finish() pops only
 * this activity, so the screen that started it reappears unchanged.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mivotro.shaoxing.ui.R;

/**
 * 易 充 值 - 修 改 密 码
 */
public class UpdatePwdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd);
		findViewById(R.id.updatepwd_back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdatePwdActivity.this.finish();
			}
		});
	}
}
