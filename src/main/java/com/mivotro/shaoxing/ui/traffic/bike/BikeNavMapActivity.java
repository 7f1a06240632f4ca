/*
 * Shows bike-rental stations as markers on a Baidu map and marks the device position from a
 * location fix. The map is centred on a station passed in the launching intent, or on a default
 * point when none is passed. onCreate reads the optional station, calls loadStations, then builds
 * the map in initMap. Stations come either from that single station or from a background HTTP
 * request; either way the shared stations list is filled and message 0 is posted to the handler.
 * The handler builds a StationOverlay from stations in list order, so overlay item i matches
 * stations.get(i), and onTap keeps that match when it moves the tapped item to the end.
 */
package com.mivotro.shaoxing.ui.traffic.bike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.BikeStationInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自行车地图
 */
public class BikeNavMapActivity extends InitHeaderActivity implements View.OnClickListener {
	
	/**接口参数*/
	private String action="getBike";
	/**自行车站点信息*/
	private List<Object> stations;
	private List<Object> nearbyStations=null;
	/**百度地图控件*/
	private MapView mapView=null;
	/**地图控制器*/
	private MapController mapController=null;
	/**“我的位置”图层*/
	private MyLocationOverlay locationOverlay = null;
	/**“我的位置”数据*/
	private LocationData locationData = null;
	/**站点纬度*/
	private String latitude=null;
	/**站点经度*/
	private String longitude=null;
	/**与 BaiduLocationApi 交互接口*/
	private LocationClient locationClient;
	private BikeLocationListener locationListener;
	/**站点信息*/
	private BikeStationInfo station=null;
	/**
	 * Index in stationOverlay of the highlighted marker, or -1 before any tap; after a tap it is
	 * always the last item, size()-1.
	 */
	private int selectedIndex=-1;
	private String address;
	private StationOverlay stationOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below runs only when the shared map manager exists or can be created;
		// otherwise no layout is set and mapView stays null, which the lifecycle methods check
		// for.
		if(ShaoXingApp.mapManager != null || new ShaoXingApp().initMapManager(this)) {
			setContentView(R.layout.layout_zixingchemap);
			/**获取传入的站点信息*/
			station=(BikeStationInfo)getIntent().getSerializableExtra("date");
			// Coordinates are kept as strings so the location listener can later tell by a null
			// check whether to pan to the station instead of the device.
			if (station!=null) {
				latitude = String.valueOf(station.getLat());
				longitude = String.valueOf(station.getLng());
			}
			//加载数据
			loadStations();
			//显示地图
			mapView=(MapView)findViewById(R.id.bmapView);
			Drawable marker=getResources().getDrawable(R.drawable.traffic_bike);
			initMap();
			//初始化头部
			initHeader("自行车");
		}
	}
	
	/**
	 * 初始化地图
	 */
	private void initMap() {
		mapView.setBuiltInZoomControls(true);
		locationClient = new LocationClient(getApplicationContext());
		locationOverlay = new MyLocationOverlay(mapView);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A scan span of 0 sets up no periodic updates; the fix is asked for by requestLocation at
		// the end of initMap.
		option.setScanSpan(0);
		option.setPoiNumber(5);
		option.setPoiDistance(3000);
		locationClient.setLocOption(option);
		locationListener = new BikeLocationListener();
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		mapController=mapView.getController();
		mapController.setZoom(18);
		mapController.enableClick(true);
		if(station == null) {
			// GeoPoint takes integer microdegrees, so degrees are scaled by 1e6 and truncated:
			// 30.123456 becomes 30123456.
			mapController.setCenter(new GeoPoint((int)(ShaoXingApp.defaultLatitude * 1E6), (int)(ShaoXingApp.defaultLongitude * 1E6)));
		} else {
			mapController.setCenter(new GeoPoint((int)(Double.parseDouble(latitude) * 1e6), (int)(Double.parseDouble(longitude)* 1e6)));
		}
		mapView.setBuiltInZoomControls(false);
		
		// An empty LocationData is attached first; BikeLocationListener fills this same object in
		// place and calls setData again when a fix arrives.
		locationData = new LocationData();
		locationOverlay.setData(locationData);
		locationOverlay.enableCompass();
		mapView.getOverlays().add(locationOverlay);
		mapView.refresh();
		locationClient.requestLocation();
	}
	
	/**
	 * Updates the my-location overlay with each fix, then pans to the passed-in station when one
	 * exists, otherwise to the device position.
	 */
	public class BikeLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDerect();
				locationOverlay.setData(locationData);
				mapView.refresh();
				if(latitude != null && longitude != null) {
					double lat = Double.parseDouble(latitude);
					double lon = Double.parseDouble(longitude);
					GeoPoint gpoint = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
					mapController.animateTo(gpoint);
				} else {
					mapController.animateTo(new GeoPoint((int)(locationData.latitude * 1e6), (int)(locationData.longitude * 1e6)));
				}
			}
		}
		@Override
		public void onReceivePoi(BDLocation arg0) {
		}
	}
	
	@Override
	protected void onPause() {
		if(mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The location client is stopped first so no further fix reaches the listener, which
		// refreshes mapView, after the map is gone.
		if(locationClient != null) {
			locationClient.stop();
		}
		if(mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			finish();
		}
	}
	
	/**
	 * Marker layer for stations; tapping an item highlights it with the orange marker and shows a
	 * popup bitmap with the station name and bike counts.
	 */
	class StationOverlay extends ItemizedOverlay<OverlayItem> {
		public List<OverlayItem> items = new ArrayList<OverlayItem>();//存放覆盖物的集合  
		private Context context = null;
		PopupOverlay popup = null;
		Toast toast = null;
		
		public StationOverlay(Drawable defaultMarker, Context context, MapView mapView) {
			super(defaultMarker, mapView);
			this.context = context;
			popup = new PopupOverlay(mMapView,new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
				}
			});
		}
		
		/**
		 * Lays out an unattached view at its natural size and returns its drawing cache, so the
		 * inflated balloon layout can be handed to PopupOverlay as a bitmap.
		 */
		public Bitmap toBitmap(View view) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();
			return bitmap;
		}
		
		@Override  
	    protected boolean onTap(int index) {
			System.out.println("item onTap: "+index);
			BikeStationInfo station=(BikeStationInfo)stations.get(index);
			// The previous selection is always the last item, so removing and re-adding it with
			// the plain marker keeps it in the last position.
			if (selectedIndex!=-1) {
				OverlayItem item_old=this.getItem(selectedIndex);
				item_old.setMarker(getResources().getDrawable(R.drawable.traffic_bike));
				removeItem(item_old);
				addItem(item_old); 
			}
			OverlayItem item_new=this.getItem(index);
			item_new.setMarker(getResources().getDrawable(R.drawable.traffic_bike_ora));
			removeItem(item_new);
			addItem(item_new);
			// The tapped item is now last, so stations gets the same move: with three stations and
			// a tap on index 0, both lists end up ordered 1, 2, 0 and selectedIndex is 2.
			selectedIndex=this.size()-1;
			stations.remove(index);
			stations.add(station);
			mapView.invalidate();
    		mapView.refresh();
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.balloon_overlay, null);
			TextView title = (TextView) layout.findViewById(R.id.balloon_item_title);
			String plate = station.getName();
			title.setText(plate);
			TextView totalCount = (TextView) layout.findViewById(R.id.balloon_item_totalCount);
			// Returnable count is capacity minus available bikes. Below 10 the label gets one more
			// space and a trailing space so single digits line up with two-digit values; for
			// example, capacity 20 with 15 bikes gives 5.
			if(station.getCapacity() - station.getAvailBike() < 10) {
				totalCount.setText("可还数量：           " + (station.getCapacity() - station.getAvailBike()) + " ");
			} else {
				totalCount.setText("可还数量：          " + String.valueOf(station.getCapacity() - station.getAvailBike()));
			}
			TextView availBikes_t = (TextView) layout.findViewById(R.id.balloon_item_availBike);
			if(station.getAvailBike()<10){
				availBikes_t.setText("可借数量：           " + String.valueOf(station.getAvailBike()) + " ");
			}else{
				availBikes_t.setText("可借数量：          " + String.valueOf(station.getAvailBike()));
			}
			Bitmap bmp = toBitmap(layout);
			GeoPoint geoPoint_new=new GeoPoint((int) (Double.valueOf(station.getLat())*1E6),(int) (Double.valueOf(station.getLng())*1E6));
			popup.showPopup(bmp, geoPoint_new, 32);
	        return true;  
	    }
	    
		@Override  
	    public boolean onTap(GeoPoint pt, MapView mapView) {  
	        if (popup != null){  
				 popup.hidePop();
	        }
	        super.onTap(pt,mapView);  
	        return false;
	    }
	}
	
	/**
	 * 加载站点信息
	 */
	private void loadStations() {
		// With no station passed in, the list is fetched on a daemon thread behind a loading
		// dialog; otherwise the single station is the whole list and no request is made.
		if(station == null) {
			loadThread.setDaemon(true);
			loadThread.start();
			LoadingDialog.showWithResource(this, R.string.string_loading);
		} else {
			stations = new ArrayList<Object>();
			stations.add(station);
			// The message is queued, so handleMessage runs after onCreate has finished and
			// assigned mapView, which the handler uses.
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 加载站点线程
	 */
	Thread loadThread = new Thread() {
		@Override
		public void run() {
			// On any exception an empty list is set instead, so the handler still receives message
			// 0 and dismisses the dialog with an empty overlay.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("action", action);
				String strJson = HttpUtil.request(ShaoXingApp.adminInterfaceUrl+"bick.jsp", params,"utf-8");
				System.out.println(strJson+"=111111122");
				stations = new ArrayList<Object>();
				stations = JsonUtil.parseList(strJson, BikeStationInfo.class);
				System.out.println("1111="+stations.size());
				handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					stations = new ArrayList<Object>();
					handler.sendEmptyMessage(0);
				}
		}
	};
	
	/**
	 * 处理站点信息加载完毕
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the UI thread that created the handler, building a new overlay with one
			// plain marker per station, in list order.
			if(msg.what==0){
				LoadingDialog.dismiss();
				Drawable marker = getResources().getDrawable(R.drawable.traffic_bike);
				stationOverlay = new StationOverlay(marker, getApplicationContext(), mapView);
				for (int j = 0; j < stations.size(); j++) {
					BikeStationInfo station = (BikeStationInfo)stations.get(j);
					address = station.getAddress();
					GeoPoint geoPoint = new GeoPoint((int) (station.getLat() * 1e6), (int) (station.getLng() * 1e6));
					OverlayItem item = new OverlayItem(geoPoint, "item1", "item1");
					item.setMarker(marker);
					stationOverlay.addItem(item);
				}
				mapView.getOverlays().add(stationOverlay);
				mapView.refresh();
			}
		}
	};
}
