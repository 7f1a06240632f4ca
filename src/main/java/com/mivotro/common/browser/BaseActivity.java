/*
 * Base screen class that looks up a ring progress view in the content layout during onCreate. It
 * also offers helpers for a title bar, a network check, showing or hiding the ring, and short
 * toasts. Subclasses must set their content view before calling super.onCreate, because the ring
 * lookup runs there.
 */
package com.mivotro.common.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.NetworkUtil;
import com.mivotro.common.Resources2;
import com.mivotro.common.view.JLRingProgress;

public class BaseActivity extends Activity {

	public JLRingProgress jlRingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initProgress();
	}

	/**
	 * When the flag is true the back button is hidden; otherwise it stays visible and finishes
	 * this activity when tapped. A null title shows as empty text.
	 */
	public void initHeader(String tittle, boolean isBack) {
		Button btnBack = (Button) findViewById(Resources2.Id.back_btn);
		TextView txtTitle = (TextView) findViewById(Resources2.Id.appTitle_txt);
		txtTitle.setText(tittle == null ? "" : tittle);
		if (isBack) {
			btnBack.setVisibility(View.GONE);
		} else {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void initProgress() {
		jlRingProgress = (JLRingProgress)findViewById(Resources2.Id.jlRingProgress);
	}

	// 判断网络
    public boolean isNetEnabled() {
		return NetworkUtil.isNetworkAvailable(this);
	}

    public void openLoading() {
    	// The layout may lack the ring view, in which case showing and hiding are skipped.
    	if (jlRingProgress != null) {
    		jlRingProgress.setVisibility(View.VISIBLE);
    		jlRingProgress.start();
		}
	}

    public void closeLoading() {
    	if (jlRingProgress != null) {
    		jlRingProgress.stop();
    		jlRingProgress.setVisibility(View.GONE);
		}
	}

    public void openDialog() {
	}

    public void closeDialog() {
	}

	public void openToast(String msg, int time) {
		Toast.makeText(this, msg, time).show();
	}

}
