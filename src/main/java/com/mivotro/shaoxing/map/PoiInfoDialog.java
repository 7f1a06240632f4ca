/*
 * Dialog showing a POI's name, address and phone. Close hides it. Navigate starts
 * LineGuideActivity with the app's default user location and the POI's coordinates in degrees, and
 * then hides the dialog. It can be cancelled by touching outside.
 */
package com.mivotro.shaoxing.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.navigation.LineGuideActivity;

public class PoiInfoDialog extends BaseAlertDialog{
	private MKPoiInfo poi;
	private Context context;
	public PoiInfoDialog(Context context){
		super(context);
		this.context = context;
		this.layoutId = R.layout.layout_nearby_dialog;
	}
	public PoiInfoDialog(Context context,MKPoiInfo poi){
		this(context);
		this.poi = poi;
		// Touching outside the dialog dismisses it.
		this.setCanceledOnTouchOutside(true);
	}
	@Override
	public void setupWindow(Window window) {
		TextView item_title_txt = (TextView)window.findViewById(R.id.item_title_txt);
		TextView item_address_txt = (TextView)window.findViewById(R.id.item_address_txt);
		TextView item_phone_txt = (TextView)window.findViewById(R.id.item_phone_txt);
		Button item_close_btn = (Button)window.findViewById(R.id.item_close_btn);
		Button item_navi_btn = (Button)window.findViewById(R.id.item_navigation_btn);
		// poi is only set by the two-argument constructor, so the dialog must be built with it
		// before being shown.
		item_title_txt.setText(poi.name);
		item_address_txt.setText("地址：" + poi.address);
		item_phone_txt.setText("电话：" + poi.phoneNum);
		item_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});
		item_navi_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without coordinates the button only hides the dialog. E6 values are divided back
				// to degrees; for example, 30000000 becomes 30.0.
				if(poi.pt != null){
					Intent intent = new Intent(context,LineGuideActivity.class);
					intent.putExtra("userLat", ShaoXingApp.defaultLatitude);
					intent.putExtra("userLon", ShaoXingApp.defaultLongitude);
					intent.putExtra("otherName", poi.name);
					intent.putExtra("otherLat", poi.pt.getLatitudeE6()/1e6);
					intent.putExtra("otherLon", poi.pt.getLongitudeE6()/1e6);
					context.startActivity(intent);
				}
				hideDialog();
			}
		});
	}	
}
