/*
 * Shows ticket agents, or petrol stations, as markers around a position taken from the intent or
 * from a default point, with a balloon that shows the name, address and phone passed in. onCreate
 * makes sure the map manager exists, reads the extras, and calls initMap to set up the location
 * client, centre the map and add the own-position overlay. It then starts AgentLoadTask, which
 * loads the agent list from the "data" extra or from the server and hands it to showAgents. When
 * neither coordinate is passed, LocationReceiver moves locationData to each fix and redraws every
 * overlay. The list kept in agents and the point in locationData are shared between the task and
 * that listener.
 */
package com.mivotro.shaoxing.ui.traffic.train;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.PetrolBean;
import com.mivotro.shaoxing.map.PetrolOverlay;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainMapActivity extends InitHeaderActivity {
	private MapView mapView = null;
	private MapController mapController = null;
	private MyLocationOverlay myLocationOverlay = null;
	/**
	 * Shared point for the own-position overlay and the balloon anchor; it starts from the extras
	 * or the default and is overwritten by each location fix.
	 */
	private LocationData locationData = null;
	private PetrolOverlay agentOverlay;
	private LocationReceiver locationListener;
	private LocationClient locationClient = null;
	private String type = null;
	/**
	 * JSON text of the agent list; when the intent brings none, AgentLoadTask fills it from the
	 * server, so later parses reuse the fetched text.
	 */
	private String data = null;
	/**
	 * Decimal-degree strings from the intent; only when both are present are they parsed and used
	 * as the centre and own position.
	 */
	private String lat, lon;
	private String stationName, address, phone;
	private String requestUrl = ShaoXingApp.adminInterfaceUrl + "train.jsp";
	/**
	 * Last list loaded by AgentLoadTask, kept so LocationReceiver can draw the markers again after
	 * it clears the overlays.
	 */
	private List<PetrolBean> agents = new ArrayList<PetrolBean>();
	private PopupOverlay popupOverlay = null;
	private View balloonView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager must exist before the layout with the MapView is inflated; if it cannot
		// be created, onCreate returns before setContentView and the activity has no layout.
		if (ShaoXingApp.mapManager == null) {
			ShaoXingApp app = new ShaoXingApp();
			if (!app.initMapManager(this)) {
				return;
			}
		}
		// 注意：请在试用setContentView前初始化BMapManager对象，否则会报错
		ShaoXingApp.mapManager.init("B08287B29A80EE73745DEB5BBFF007DAB4D4AFE3", null);
		setContentView(R.layout.layout_train_map);
		// 加载主页面Header
		initHeader("火车票代售点");
		rightButton.setVisibility(View.GONE);

		// 读取传递过来的extra
		readIntentExtras();

		// initMap reads both mapView and mapController, so they have to be assigned before it
		// runs.
		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.getController(); // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		initMap(); // 初始化地图信息
		// The load runs in the background; showAgents later anchors the balloon at locationData,
		// which initMap has already set by then.
		new AgentLoadTask().execute();// 查询
		locationClient.requestLocation();
	}

	/** 读取传递过来的Extras */
	private void readIntentExtras() {
		type = getIntent().getStringExtra("type");
		data = this.getIntent().getStringExtra("data");
		lat = this.getIntent().getStringExtra("lat");
		lon = this.getIntent().getStringExtra("lon");
		stationName=this.getIntent().getStringExtra("name");
		address=this.getIntent().getStringExtra("address");
		phone=this.getIntent().getStringExtra("phone");
		System.out.println(lat);
		System.out.println(lon);
		System.out.println(stationName);
		System.out.println(address);
		System.out.println(phone);
		

	}

	/**
	 * Builds the balloon view, configures the location client, centres and zooms the map, adds the
	 * own-position overlay and fills the balloon texts from the intent extras.
	 */
	private void initMap() {
		/******************** 初始化气泡 ******************/
		balloonView = getLayoutInflater().inflate(R.layout.balloon_overlay, null);
		/** 定位 */
		// 初始化地图定位SDK
		locationClient = new LocationClient(getApplicationContext());
		// 配置地图定位参数
		LocationClientOption option = new LocationClientOption();
		/** 是否打开GPS */
		option.setOpenGps(true);
		/** 设置地址信息类型 */
		option.setAddrType("all");
		/** 设置坐标类型 */
		option.setCoorType("bd09ll");
		/** 设置发起定位请求的间隔时间 */
		option.setScanSpan(0);
		/** 禁用缓存 */
		option.disableCache(true);
		/** 设置最多可返回的POI个数 */
		option.setPoiNumber(5);
		option.setPoiDistance(3000); // poi查询距离
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息

		locationClient.setLocOption(option);

		// Live positioning is only started when neither coordinate came in; with only one of them
		// there is no listener and the default point is used below.
		if (lat == null && lon == null) {
			/** 注册位置监听器 */
			locationListener = new LocationReceiver();
			locationClient.registerLocationListener(locationListener);
			// 启动定位服务
			locationClient.start();
			locationClient.requestLocation();
		}

		mapView.setBuiltInZoomControls(false); // 关闭内置的缩放控件
		mapController.enableClick(true);
		// 设置地图默认的中心点位置
		if (lat != null && lon != null) {
			// GeoPoint takes integer microdegrees: a latitude of 30.5 becomes 30.5 * 1E6 =
			// 30500000, and the cast drops any fraction left after scaling.
			mapController.setCenter(new GeoPoint((int) (Double.parseDouble(lat) * 1E6), // 纬度
					(int) (Double.parseDouble(lon) * 1E6))); // 经度
		} else {
			mapController.setCenter(new GeoPoint((int) (ShaoXingApp.defaultLatitude * 1E6),
					(int) (ShaoXingApp.defaultLongitude * 1E6)));
		}
		mapController.setZoom(17); // 设置地图zoom级别

		/****************** 创建定位图层 ****************/
		myLocationOverlay = new MyLocationOverlay(mapView);
		// Own position falls back to the default when either coordinate is missing, matching the
		// centre chosen above.
		locationData = new LocationData();
		if (lat == null || lon == null) {

			locationData.latitude = ShaoXingApp.defaultLatitude;// 纬度
			locationData.longitude = ShaoXingApp.defaultLongitude;// 经度
			locationData.direction = 2.0f;

		} else {
			locationData = new LocationData();
			locationData.latitude = Double.parseDouble(lat);// 纬度
			locationData.longitude = Double.parseDouble(lon);// 经度
		}

		/** 根据传递过来的经纬度显示自身位置 */
		myLocationOverlay.enableCompass();
		myLocationOverlay.setData(locationData);
		// 将定位图层添加到地图上
		mapView.getOverlays().add(myLocationOverlay);
		mapView.refresh();

		// 气泡
		((TextView) balloonView.findViewById(R.id.balloon_item_title)).setText(TextUtil.nullToEmpty(stationName).trim());
		TextView address = ((TextView) balloonView.findViewById(R.id.balloon_item_totalCount));
		address.setWidth(300);
		address.setText("地址："+TextUtil.nullToEmpty(TrainMapActivity.this.address));
		((TextView) balloonView.findViewById(R.id.balloon_item_availBike)).setText("电话："+TextUtil.nullToEmpty(phone));
	}

	/**
	 * show the agents on the map
	 */
	private void showAgents(List<PetrolBean> agents) {
		// The balloon is a child view pinned at locationData with its bottom centre on that point,
		// so it marks the own or passed position, not an agent.
		mapView.addView(balloonView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
				new GeoPoint((int) (locationData.latitude * 1E6), (int) (locationData.longitude * 1E6)),
				MapView.LayoutParams.BOTTOM_CENTER));

		// The type extra picks the header, icon and overlay tag; only the train and plane branches
		// call addAgentMarkers.
		if ("train".equals(type)) {
			initHeader("火车票代售点查询");
			agentOverlay = new PetrolOverlay(getResources().getDrawable(R.drawable.traffic_piao_img), mapView, this,
					agents, balloonView, "train");
			System.out.println(agents);
			addAgentMarkers(agentOverlay, agents, getResources().getDrawable(R.drawable.traffic_piao_img));
		} else if ("plane".equals(type)) {
			initHeader("飞机票代售点查询");
			agentOverlay = new PetrolOverlay(getResources().getDrawable(R.drawable.traffic_piao_img), mapView, this,
					agents, balloonView, "plane");
			System.out.println(agents);
			addAgentMarkers(agentOverlay, agents, getResources().getDrawable(R.drawable.traffic_piao_img));
		} else if ("petrol".equals(type)) {
			initHeader("加油站票代售点查询");
			agentOverlay = new PetrolOverlay(getResources().getDrawable(R.drawable.traffic_gasoline), mapView, this,
					agents, balloonView, "petrol");
		}
		mapView.getOverlays().add(agentOverlay);

		mapView.refresh();
	}

	/**
	 * add markers to overlay thus displayed
	 * 
	 * @param overlay
	 * @param agents
	 * @param drawable
	 */
	private void addAgentMarkers(PetrolOverlay overlay, List<PetrolBean> agents, Drawable drawable) {
		// Each agent's lat and lon strings are scaled to microdegrees like the centre point; a
		// null or non-numeric value makes parseDouble throw here.
		for (int i = 0; i < agents.size(); i++) {
			OverlayItem overlayItem = new OverlayItem(new GeoPoint(
					(int) (Double.parseDouble(agents.get(i).getLat()) * 1E6), (int) (Double.parseDouble(agents.get(i)
							.getLon()) * 1E6)), TextUtil.nullToEmpty(agents.get(i).getName()), TextUtil.nullToEmpty(agents.get(i)
					.getAddress()));
			// Every item gets the same drawable passed in by showAgents.
			overlayItem.setMarker(drawable);
			overlay.addItem(overlayItem);
		}
 

	}

	/**
	 * Stops location updates, pauses and hides the map and stops the map manager; onResume starts
	 * the map and manager again, but not the location client.
	 */
	@Override
	protected void onPause() {
		// 停止定位服务
		if (locationClient != null)
			locationClient.stop();
		if (mapView != null) {
			mapView.onPause();
			mapView.setVisibility(View.GONE);
		}
		if (ShaoXingApp.mapManager != null) {
			ShaoXingApp.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
			mapView.setVisibility(View.VISIBLE);
		}
		if (ShaoXingApp.mapManager != null) {
			ShaoXingApp.mapManager.start();
		}
		super.onResume();
	}

	/**
	 * Unregisters the location listener and destroys the map view before the base class is torn
	 * down.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null)
			locationClient.unRegisterLocationListener(locationListener);
		if (mapView != null)
			mapView.destroy();
		super.onDestroy();
	}

	/******************************** 经纬度 位置监听器 ****************************************/
	public class LocationReceiver implements BDLocationListener {

		/**
		 * Each fix moves locationData, clears every overlay and removes the balloon, since
		 * showAgents adds it again with addView and a view that still has a parent cannot be added
		 * twice. The own overlay is added first, then the agents if loaded, then the map pans to
		 * the fix.
		 */
		@Override
		/** 当定位位置有改变时，将会被回调用 */
		public void onReceiveLocation(BDLocation location) {
			// 判断用户是否已定位到自己的位置，如果定位到，将其显示在地图上
			if (location != null) {
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				mapView.getOverlays().clear();

				if (balloonView.getParent() != null) {
					mapView.removeView(balloonView);
				}
				// 自身
				myLocationOverlay.setData(locationData);
				myLocationOverlay.enableCompass();
				mapView.getOverlays().add(myLocationOverlay);

				// Before AgentLoadTask has finished the list is empty, and showResult draws the
				// markers when the data arrives.
				if (agents != null && agents.size() > 0) {
					showAgents(agents);
				}

				mapController.animateTo(new GeoPoint((int) (locationData.latitude * 1E6),
						(int) (locationData.longitude * 1E6)), null);
			}
		}

		@Override
		/** 获取POI，可根据POI自行判断定位结果 */
		public void onReceivePoi(BDLocation arg0) {
		}

	}

	private class AgentLoadTask extends AsyncTask<Void, Void, List<PetrolBean>> {
		protected void onPreExecute() {
			LoadingDialog.showWithText(TrainMapActivity.this, "正在努力加载中...");
		}

		protected List<PetrolBean> doInBackground(Void... params) {
			List<Object> objects = new ArrayList<Object>();
			List<PetrolBean> agents = new ArrayList<PetrolBean>();
			// The server is only asked when no JSON came in; the reply is stored in the field, and
			// a failed request just prints the error and leaves data null.
			if (data == null) {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("action", "getTrainAgent");
					map.put("area", "");
					map.put("keyword", "");
					data = HttpUtil.request(requestUrl, map, "utf-8");
					System.out.println("jsonData----------->" + data);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Any exception while parsing turns the result into null, which showResult treats like
			// an empty list.
			try {
				objects = JsonUtil.parseList(data, PetrolBean.class);
				for (int i = 0; i < objects.size(); i++) {
					agents.add((PetrolBean) objects.get(i));
				}
			} catch (Exception e) {
				agents = null;
				e.printStackTrace();
			}
			return agents;
		}

		protected void onPostExecute(List<PetrolBean> result) {
			showResult(result);
		}

		/**
		 * On a non-empty result the shared list is replaced before drawing, so the location
		 * listener redraws the same agents; null or empty shows a not-found tip.
		 */
		protected void showResult(List<PetrolBean> result) {
			LoadingDialog.dismiss();
			if (result != null && result.size() > 0) {
				agents.clear();
				agents.addAll(result);
				showAgents(result);
			} else {
				DateUtil.showYueyuTip(TrainMapActivity.this, "抱歉，没有找到你需要的内容");
			}
		}
	}

}
