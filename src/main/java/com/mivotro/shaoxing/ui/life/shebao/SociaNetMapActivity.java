/*
 * Centres a map on one location passed in the Intent and marks it with a single overlay item
 * showing its name and address. onCreate reads the strings and initMapView finds the MapView.
 * initMapCenter then parses the coordinates and sets zoom 17. initOverlay builds a TrafficNetsBean
 * and a TicketNetsOverlay and adds the marker. The lifecycle overrides forward pause, resume and
 * destroy to the MapView, and stop or start the shared ShaoXingApp.mapManager when it is set.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.passenger.TicketNetsOverlay;

public class SociaNetMapActivity extends InitHeaderActivity {

	private MapView mapView;
	private TicketNetsOverlay overlay;

	private String latitude;// 纬度
	private String longitude;// 经度

	private String name;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_traffic_nets_map);
		latitude = getIntent().getStringExtra("lan");
		longitude = getIntent().getStringExtra("lon");
		name = getIntent().getStringExtra("name");
		address = getIntent().getStringExtra("address");
		initHeader(name);
		rightButton.setVisibility(View.GONE);
		initMapView();
	}

	/**
	 * 初始化地图
	 */
	private void initMapView() {
		mapView = (MapView) findViewById(R.id.bmapsView);
		initMapCenter();
	}

	/**
	 * 初始化地图中心
	 */
	private void initMapCenter() {
		mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		MapController mMapController = mapView.getController(); // 得到mapView的控制权,可以用它控制和驱动平移和缩放
		// Degrees are scaled by 1E6 into the integer micro-degrees GeoPoint takes, e.g. 30.0
		// becomes 30000000; a null or non-numeric string throws here.
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6)); // 用给定的经纬度构造GeoPoint
		// 设置地图中心点
		mMapController.setCenter(point);
		// 设置地图zoom级别
		mMapController.setZoom(17);
		initOverlay();
	}

	/**
	 * 初始化图层
	 */
	private void initOverlay() {
		TrafficNetsBean nets = new TrafficNetsBean();
		nets.setAddress(address);
		nets.setLan(latitude);
		nets.setLon(longitude);
		nets.setName(name);
		Drawable marker = getResources().getDrawable(R.drawable.city); // 得到需要标在地图上的资源
		// 用marker资源实例化TicketNetsOverlay
		overlay = new TicketNetsOverlay(marker, mapView, this, nets);
		// The item is added before the overlay joins the map, and refresh then redraws with both
		// in place.
		addNetItem(overlay, nets);
		mapView.getOverlays().add(overlay); // 添加图层实例到mapView
		mapView.refresh();
	}

	/**
	 * 添加标注
	 */
	private void addNetItem(TicketNetsOverlay overlay, TrafficNetsBean nets) {
		if (latitude != null || longitude != null) {
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(nets.getLan()) * 1E6), (int) (Double.parseDouble(nets.getLon()) * 1E6));
			OverlayItem item = new OverlayItem(point, nets.getName(), nets.getAddress());
			overlay.addItem(item);
		}
	}

	@Override
	protected void onPause() {
		// mapManager is a static field shared across screens, so it is null-checked before
		// stopping; onResume starts it again.
		mapView.onPause();
		if (ShaoXingApp.mapManager != null) {
			ShaoXingApp.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (ShaoXingApp.mapManager != null) {
			ShaoXingApp.mapManager.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view before the activity is torn down.
		mapView.destroy();
		super.onDestroy();
	}
}
