/*
 * Shows a grid of six service tiles under a titled header and opens the matching service when a
 * tile is tapped. onCreate sets the layout, then the header, then initViews, which has to run
 * after setContentView because every findViewById call reads from that layout. initViews resizes
 * the two tile rows and scales the six labels. It also registers the activity as the click
 * listener for all six tiles, so one onClick serves them all by comparing the tapped view with the
 * stored fields.
 */
package com.mivotro.shaoxing.ui.bianmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.map.AppLauncher;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.housekeeping.HouseKeepingActivity;
import com.mivotro.shaoxing.ui.legalAdvice.LegalAdviceListActivity;
import com.mivotro.shaoxing.ui.petHospital.PetListActivity;
import com.mivotro.shaoxing.ui.psychological.PsychologicalListActivity;
import com.mivotro.shaoxing.ui.traffic.driver.DriverActivity;
import com.mivotro.shaoxing.util.DimenUtil;

public class BianMinMainActivity extends InitHeaderActivity implements View.OnClickListener {
	
	/**
	 * The two rows holding the tiles, kept only so their heights can be rescaled once in
	 * initViews.
	 */
	private LinearLayout topLayout,bottomLayout;
	private RelativeLayout jiazhengLayout;
	private RelativeLayout xinliLayout;
	private RelativeLayout chongwuLayout;
	private RelativeLayout daijiaLayout;
	private RelativeLayout dacheLayout;
	private RelativeLayout falvLayout;
	private TextView label1, label2, label3, label4, label5, label6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bianmin);
		initHeader("便民服务");
		initViews();
	}

	private void initViews(){
		
		topLayout = (LinearLayout) findViewById(R.id.linear1);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
		// The params object belongs to the row itself, so changing its height before the first
		// layout pass takes effect without a setLayoutParams call; the height from the XML is
		// passed through DimenUtil.scaleHeight.
		params.height = DimenUtil.scaleHeight(params.height);
		
		bottomLayout = (LinearLayout) findViewById(R.id.linear2);
		params = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
		params.height = DimenUtil.scaleHeight(params.height);
		
		jiazhengLayout = (RelativeLayout)findViewById(R.id.jiazheng_layout);
		falvLayout = (RelativeLayout)findViewById(R.id.falv_layout);
		xinliLayout = (RelativeLayout)findViewById(R.id.xinli_layout);
		chongwuLayout = (RelativeLayout)findViewById(R.id.chongwu_layout);
		daijiaLayout = (RelativeLayout)findViewById(R.id.daijia_layout);
		dacheLayout = (RelativeLayout)findViewById(R.id.dache_layout);
		
		label1 = (TextView) findViewById(R.id.TextView01);
		// Each label gets the same base size of 54 run through DimenUtil.scaleDensity, so the six
		// captions stay equal in size to one another.
		label1.setTextSize(DimenUtil.scaleDensity(54.0F));
		label2 = (TextView) findViewById(R.id.TextView02);
		label2.setTextSize(DimenUtil.scaleDensity(54.0F));
		label3 = (TextView) findViewById(R.id.TextView03);
		label3.setTextSize(DimenUtil.scaleDensity(54.0F));
		label4 = (TextView) findViewById(R.id.TextView04);
		label4.setTextSize(DimenUtil.scaleDensity(54.0F));
		label5 = (TextView) findViewById(R.id.TextView05);
		label5.setTextSize(DimenUtil.scaleDensity(54.0F));
		label6 = (TextView) findViewById(R.id.TextView06);
		label6.setTextSize(DimenUtil.scaleDensity(54.0F));
		
		falvLayout.setOnClickListener(this);
		jiazhengLayout.setOnClickListener(this);
		daijiaLayout.setOnClickListener(this);
		xinliLayout.setOnClickListener(this);
		chongwuLayout.setOnClickListener(this);
		dacheLayout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Tiles are told apart by reference, which works because each field holds the exact view
		// the listener was set on; a view not listed here does nothing when tapped.
		if(v == daijiaLayout){
			Intent intent = new Intent(this, DriverActivity.class);
			startActivity(intent);
		} else if(v == chongwuLayout){
			Intent intent = new Intent(this, PetListActivity.class);
			startActivity(intent);
		} else if(v == falvLayout){
			Intent intent = new Intent(this, LegalAdviceListActivity.class);
			startActivity(intent);
		} else if(v == jiazhengLayout){
			Intent intent = new Intent(this, HouseKeepingActivity.class);
			startActivity(intent);
		} else if(v == xinliLayout){
			Intent intent = new Intent(this, PsychologicalListActivity.class);
			startActivity(intent);
		} else if(v == dacheLayout){
			// This tile starts no screen of this app: AppLauncher.launchApp receives the other
			// app's package, its entry activity class and a download address, and handles the
			// rest.
			String appName = "com.dz.yangzhao";
			String appClass = "com.dz.yangzhao.activitys.LoadActivity";
			String downLoadUrl = "http://www.51yangzhao.com/downLoad/51yz_ck.apk";
			AppLauncher.launchApp(this, appName, appClass, downLoadUrl);
		}
	}
}
