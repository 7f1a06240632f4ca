/*
 * Shows the app's about page. It fills in the version name, scales the text sizes of four labels
 * through DimenUtil, and makes the contact line open the easter-egg screen.
 */
package com.mivotro.shaoxing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.util.DimenUtil;

public class AboutSoftActivity extends InitHeaderActivity
{

	private TextView versionText;
	private TextView softNameText;
	private TextView copyrightText;
	private TextView contactText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_soft);
		initHeader("关于软件");
		
		versionText=(TextView)findViewById(R.id.banben_txt);
		// The version shown comes from IntentUtil.versionName for this context, prefixed by a
		// label.
		versionText.setText("版本："+IntentUtil.versionName(this));
		softNameText=(TextView)findViewById(R.id.soft_name_txt);
		copyrightText=(TextView)findViewById(R.id.banquan_txt);
		contactText=(TextView)findViewById(R.id.lianxi_txt);
		
		// The app name gets a size computed from 60 and the three other lines from 36, each passed
		// through DimenUtil.scaleDensity before setTextSize.
		softNameText.setTextSize(DimenUtil.scaleDensity(60));
		copyrightText.setTextSize(DimenUtil.scaleDensity(36));
		contactText.setTextSize(DimenUtil.scaleDensity(36));
		versionText.setTextSize(DimenUtil.scaleDensity(36));
		
		// Tapping the contact line opens CaiDanActivity rather than any contact action.
		contactText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent=new Intent (AboutSoftActivity.this,CaiDanActivity.class);
					startActivity(intent);
			}
		});
	}

}
