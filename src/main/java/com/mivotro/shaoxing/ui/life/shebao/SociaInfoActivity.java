/*
 * Shows a service point's description from the launching Intent and adds a header button that
 * forwards the same name, address, description and coordinates to SociaNetMapActivity.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

/**
 * 社保网点详情
 * 
 */
public class SociaInfoActivity extends InitHeaderActivity {

	private String latitude;// 纬度
	private String longitude;// 经度
	private String info;// 介绍

	private String name;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_socia_info);
		loadData();
	}

	private void loadData() {
		// Coordinates arrive as strings under the keys "lan" and "lon" and are passed on
		// unchanged, so the map screen must read the same keys.
		latitude = getIntent().getStringExtra("lan");
		longitude = getIntent().getStringExtra("lon");
		info = getIntent().getStringExtra("info");
		name = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		initHeader(name);

		((TextView) findViewById(R.id.socia_info_txt)).setText(info);
		// Reassigns the inherited rightButton to this layout's right_btn view and restyles it as a
		// blue map button; the view must exist in this layout or the calls below fail.
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setBackgroundResource(R.drawable.btn_blue_bg);
		rightButton.setText("地图");
		rightButton.setTextColor(Color.WHITE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SociaInfoActivity.this, SociaNetMapActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("address", address);
				intent.putExtra("info", info);
				intent.putExtra("lan", latitude);
				intent.putExtra("lon", longitude);
				startActivity(intent);
			}
		});

	}

}
