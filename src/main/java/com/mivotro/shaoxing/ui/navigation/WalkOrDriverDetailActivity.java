/*
 * Shows a route from the user's position to a destination on a Baidu map, with a list of step
 * descriptions below it. The destination comes from intent extras. If both of its coordinates are
 * nonzero, the route is planned at once; otherwise the destination name is geocoded in the app's
 * city, and the address callback plans the route. planRoute picks a walking, transit or driving
 * search from the travel-mode extra. The walking and driving callbacks draw the first route of the
 * first plan, fill the shared stepTexts field and hand it to the list adapter. The lifecycle
 * methods forward pause, resume and destroy to the map view and stop or start the shared map
 * manager.
 */
package com.mivotro.shaoxing.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.route.RouteStepOverlay;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行&自驾路线详情页面
 * **/
public class WalkOrDriverDetailActivity extends InitHeaderActivity{

	
	private TextView headerText;//header显示
	private ListView stepListView;//路线列表
	
	//地图相关
	private MapView mapView;
	private MapController mapController;
	private MKSearch search;
	private Intent intent;
	/**
	 * Travel mode from the "currentNaigation" extra, defaulting to 0. planRoute treats 0 as
	 * walking, 1 as transit and 2 as driving, and the value also indexes
	 * LineGuideActivity.travelModes for the header.
	 */
	private int routeType=0;
	
	
	/**
	 * Null until a walking or driving result is parsed, then replaced with a new list for each
	 * result. The adapter reads this field directly.
	 */
	private List<String> stepTexts = null;// 路线列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//BMapManager还未初始化时，则重新初始化
		if (ShaoXingApp.mapManager==null) {
			// When the static manager is null, a fresh app instance initializes it. If that fails,
			// onCreate returns before setContentView, so no views, map or search are set up.
			ShaoXingApp app=new ShaoXingApp();
			if (!app.initMapManager(this)) {
				return;
			}
		}
		
		setContentView(R.layout.layout_line_detail);
		
		initHeader("线路导航");
		rightButton.setVisibility(View.GONE);
		
		initViews();
		
		
	}
	
	private void initViews(){
		headerText = (TextView)findViewById(R.id.line_header_txt);
		stepListView = (ListView)findViewById(R.id.line_detail_listView);
		mapView = (MapView) findViewById(R.id.line_bmapView);
		
		
		search=new MKSearch();
		// The search must be initialized with the manager before loadRouteFromIntent issues a
		// query, and this one listener receives every result.
		search.init(ShaoXingApp.mapManager, new RouteSearchListener());
		//缩放按钮视图
		mapView.setBuiltInZoomControls(true);
		mapController=mapView.getController();
		//启用地图点击
		mapController.enableClick(true);
		//设置地图中心点
		GeoPoint geoPoint = new GeoPoint((int)(ShaoXingApp.defaultLatitude*1E6), (int)(ShaoXingApp.defaultLongitude*1E6));//用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6)
		mapController.setCenter(geoPoint);
		mapController.setZoom(14);//设置地图zoom级别
		
		// Runs last because the result callbacks use mapView, mapController and stepListView,
		// which must already be assigned.
		loadRouteFromIntent();
	}
	/** 加载路线详情 **/
	private void loadRouteFromIntent(){
		intent=getIntent();
		double otherLat = intent.getDoubleExtra("otherLat", 0);
		double otherLon = intent.getDoubleExtra("otherLon", 0);
		routeType=intent.getIntExtra("currentNaigation", 0);
		// 0 is also the default when an extra is missing. So a destination with latitude or
		// longitude exactly 0 falls back to a geocode by name.
		if (otherLat != 0 && otherLon != 0) {
			planRoute(otherLat, otherLon);
		} else {
			//传入地址信息进行搜索
			search.geocode(intent.getStringExtra("otherName"), ShaoXingApp.cityName);
		}
	}
	
	private void planRoute(double otherLat,double otherLon){
		// routeType must be a valid index into travelModes. For example, 2 shows the third mode
		// name after the destination name.
		String headerTxt="我的位置--"+intent.getStringExtra("otherName")+"： "+LineGuideActivity.travelModes[routeType];
		headerText.setText(headerTxt);
		//设置起点位置
		MKPlanNode start = new MKPlanNode();
	    // Degrees become integer microdegrees, so 30.5 becomes 30500000; missing user extras give
	    // the point 0,0.
	    start.pt = new GeoPoint((int)(intent.getDoubleExtra("userLat", 0)*1E6),(int)(intent.getDoubleExtra("userLon", 0)*1E6));
		//设置终点位置
	    MKPlanNode end = new MKPlanNode();
		end.pt = new GeoPoint((int)(otherLat*1E6),(int)(otherLon*1E6));
		// The dialog is dismissed only in the walking and driving result callbacks.
		LoadingDialog.showWithResource(this,R.string.string_loading);
		// A routeType other than 0, 1 or 2 starts no search.
		if (routeType==0) {
			//步行路线
			search.setDrivingPolicy(0);
			search.walkingSearch(null, start,null,end);
		} else if(routeType==1) {
			//公交路线
			search.setTransitPolicy(3);
			// The transit search is scoped to the app's city; its result callback only logs.
			search.transitSearch(ShaoXingApp.cityName, start, end);
		} else if(routeType==2) {
			//自驾路线
			search.setDrivingPolicy(0);
			search.drivingSearch(null, start, null, end);
		}
	}
	@Override
	protected void onPause() {
		// The null checks cover the early return in onCreate, where mapView is never assigned.
		if (mapView!=null) {
			mapView.onPause();
		}
		if (ShaoXingApp.mapManager!=null) {
			// The map manager is static and shared, so it is stopped here and restarted in
			// onResume.
			ShaoXingApp.mapManager.stop();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (mapView!=null) {
			mapView.onResume();
		}
		if (ShaoXingApp.mapManager!=null) {
			ShaoXingApp.mapManager.start();
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (mapView!=null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 地址及路线搜索结果回调
	 * **/
	private class RouteSearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			System.out.println("// 返回地址信息搜索结果");
			// error 0 means success. The point arrives in microdegrees and is divided by 1e6 back
			// to degrees, which planRoute converts again.
			if (error == 0 && res!=null) {
				if (res.geoPt!=null) {
					//获取到终点的经纬度
					planRoute(res.geoPt.getLatitudeE6()/1e6, res.geoPt.getLongitudeE6()/1e6);
				} else {
					Toast.makeText(WalkOrDriverDetailActivity.this, "获取终点经纬度失败!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(WalkOrDriverDetailActivity.this, "获取终点经纬度失败!", Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
			System.out.println("// 返回公交车详情信息搜索结果");
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			LoadingDialog.dismiss();
			System.out.println("// 返回驾乘路线搜索结果");
			
			RouteStepOverlay stepOverlay = new RouteStepOverlay(WalkOrDriverDetailActivity.this,mapView,res,2,0);
			try {
				// Only the first route of the first plan is used. A null result or an empty plan
				// list throws here and is caught below.
				MKRoute route = res.getPlan(0).getRoute(0);
				stepOverlay.setData(route);
				mapView.getOverlays().add(stepOverlay);
				mapView.refresh();
				mapController.animateTo(route.getStart());
				
				// 除绘制路线外，还需要生成导航描述列表
				int size = route.getNumSteps();
				// If an exception occurs before this line, stepTexts keeps its earlier value,
				// which is null on the first search.
				stepTexts = new ArrayList<String>();
				for(int i = 0; i < size; i++) {
					MKStep step = route.getStep(i);
					stepTexts.add(step.getContent());
				}
				
			} catch (Exception e) {
				Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
			//显示路线列表
			if (stepTexts == null) {
				Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据失败！",Toast.LENGTH_SHORT).show();
			} else if (stepTexts.size() <= 0) {
				Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据为空！",Toast.LENGTH_SHORT).show();
			}else{
				// The adapter is set only when there is at least one step. Null means parsing
				// failed before the list was built, and an empty list means the route had no
				// steps.
				stepListView.setAdapter(new RouteStepAdapter(WalkOrDriverDetailActivity.this));
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			System.out.println("// 返回poi相信信息搜索的结果");
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			System.out.println("// 返回poi搜索结果");
			// 100 is reported as no result found, and any other nonzero error or a null result as
			// a failure.
			if (error == 100) {
				Toast.makeText(WalkOrDriverDetailActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}else if (error != 0 || res == null) {
				Toast.makeText(WalkOrDriverDetailActivity.this, "获取终点经纬度失败!", Toast.LENGTH_SHORT).show();
			}
			// This check runs whatever the error was. It plans a route only when exactly one POI
			// is returned, so several matches plan nothing.
			if (res != null && res.getCurrentNumPois() > 0 && res.getAllPoi().size()==1) {
				//经过筛选之后，可以定位到
				MKPoiInfo data = res.getAllPoi().get(0);
				GeoPoint point = data.pt;
				planRoute(point.getLatitudeE6()/1e6, point.getLongitudeE6()/1e6);
				
			}
			
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			//联想词信息搜索结果
			System.out.println("// 返回联想词信息搜索结果");
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error) {
			System.out.println("// 返回公交搜索结果");
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			LoadingDialog.dismiss();
			System.out.println("// 返回步行路线搜索结果");
			// A null result or zero plans skips the overlay and goes straight to the failure
			// toast.
			if (res != null && res.getNumPlan() > 0) {
				RouteStepOverlay stepOverlay = new RouteStepOverlay(WalkOrDriverDetailActivity.this,mapView,res,0,0);
				try {
					MKRoute route = res.getPlan(0).getRoute(0);
					stepOverlay.setData(route);
					//添加路线图层
					mapView.getOverlays().add(stepOverlay);
					mapView.refresh();
					//移动到路线起点
					mapController.animateTo(route.getStart());
					
					//除绘制路线外，还需要生成导航描述列表
					int size = route.getNumSteps();
					stepTexts = new ArrayList<String>();
					for(int i = 0; i < size; i++) {
						MKStep step = route.getStep(i);
						stepTexts.add(step.getContent());
					}
					
				} catch (Exception e) {
					Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
				//显示路线列表
				if (stepTexts == null) {
					Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据失败！",Toast.LENGTH_SHORT).show();
				} else if (stepTexts.size() <= 0) {
					Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据为空！",Toast.LENGTH_SHORT).show();
				}else{
					stepListView.setAdapter(new RouteStepAdapter(WalkOrDriverDetailActivity.this));
				}
			} else {
				//未查找到结果
				Toast.makeText(WalkOrDriverDetailActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/** 路线列表适配器 **/
	private class RouteStepAdapter extends BaseAdapter{
		private LayoutInflater inflater=null;
		
		public RouteStepAdapter(Context context){
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return stepTexts==null?0:stepTexts.size();
		}

		@Override
		public Object getItem(int position) {
			return stepTexts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = inflater.inflate(R.layout.layout_line_detail_item, null);
			TextView itemText=(TextView)view.findViewById(R.id.item1_txt);
			
			ImageView itemImg=(ImageView)view.findViewById(R.id.item1_img);
			//显示每条导航路线的描述信息
			itemText.setText(stepTexts.get(position));
			
			// Row 0 gets the start icon and the last row gets the end icon. With 5 steps, that is
			// row 0 and row 4. A single-step list shows only the start icon, because the first
			// branch wins, and middle rows keep whatever the layout defines for the image.
			if (position==0) {
				//导航起始点图标
				itemImg.setVisibility(View.VISIBLE);
				itemImg.setImageResource(R.drawable.route_start_bg);
			} else if(position==stepTexts.size()-1) {
				//导航结束点图标
				itemImg.setVisibility(View.VISIBLE);
				itemImg.setImageResource(R.drawable.route_end_bg);
			}
			
			
			return view;
		}
		
	}

}
