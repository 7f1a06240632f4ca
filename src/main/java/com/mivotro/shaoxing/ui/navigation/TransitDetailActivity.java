/*
 * Shows one chosen transit plan as a map overlay and as a list of written steps. It rereads the
 * endpoints and plan_index sent by ProjectsActivity and repeats the transit search with policy 3.
 * When TransitSearchListener receives the result, it draws the plan at that index, moves the map
 * to the plan's start and builds the step strings that StepAdapter renders. Only the transit
 * callback acts; the other callbacks just log, and the MapView and shared ShaoXingApp.mapManager
 * follow the activity's pause, resume and destroy.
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
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title : TransitDetailActivity.java</p>
 * <p>Description : 具体线路方案的步骤、地图显示</p>
 */
public class TransitDetailActivity extends InitHeaderActivity{

	/**
	 * Position in ProjectsActivity's plan list; the listener rereads this value from the Intent
	 * rather than from this field.
	 */
	private int planIndex = 0;						   
	private MapView mapView;						   
	private MapController mapController;			   
	private MKSearch search;						   
	/**
	 * steps is null until buildSteps runs, so the step list starts empty.
	 */
	private List<String> steps = null;  
	private TextView headerText; 
	private ListView stepListView; 
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the shared manager cannot be created, onCreate returns before setContentView and
		// initViews, so no map or search exists.
		if(ShaoXingApp.mapManager == null){ //如果没有这个引用-引用它
			ShaoXingApp app = new ShaoXingApp();
			if(!app.initMapManager(this)){ return; }
		}
		setContentView(R.layout.layout_line_detail);
		initHeader("线路导航");
		initViews();
	}

	/** 初始化视图 */
	private void initViews() {
		headerText = (TextView)findViewById(R.id.line_header_txt);
		stepListView = (ListView)findViewById(R.id.line_detail_listView);
		mapView = (MapView)findViewById(R.id.line_bmapView);
		search = new MKSearch();
		// The search must be initialised before loadIntentData starts it at the end of initViews.
		search.init(ShaoXingApp.mapManager, new TransitSearchListener());
		mapView.setBuiltInZoomControls(true);   //显示内置缩放控件
		mapController = mapView.getController();
		mapController.enableClick(true);   //设置地图是否响应点击事件   .
		// Centres on the app default at zoom 14 until the search result moves the map to the
		// plan's start.
		GeoPoint point = new GeoPoint((int)(ShaoXingApp.defaultLatitude*1E6), (int)(ShaoXingApp.defaultLongitude*1E6));
		mapController.setCenter(point); 
		mapController.setZoom(14);
		loadIntentData();
	}

	/** 加载intent传递过来的信息 */
	private void loadIntentData(){
		intent = getIntent();
		// Missing coordinates default to 0 and go straight into the search, since this screen runs
		// no name lookup.
		double otherLat = intent.getDoubleExtra("otherLat", 0);
		double otherLon = intent.getDoubleExtra("otherLon", 0);
		planIndex = intent.getIntExtra("plan_index", 0);
		searchTransit(otherLat, otherLon); //所有信息加载完毕开始搜索
	}
	
	private void searchTransit(double endLat,double endLon){
		String title = "我的位置--"+intent.getStringExtra("otherName")+"： 公交方案";
		headerText.setText(title);
		MKPlanNode start = new MKPlanNode();
		// Uses the same microdegree scaling as ProjectsActivity, so the start and end match the
		// search that produced plan_index.
		start.pt = new GeoPoint((int)(intent.getDoubleExtra("userLat", 0)*1E6),(int)(intent.getDoubleExtra("userLon", 0)*1E6));
		MKPlanNode mkEnd = new MKPlanNode();
		mkEnd.pt = new GeoPoint((int)(endLat*1E6),(int)(endLon*1E6));
		LoadingDialog.showWithResource(this, R.string.string_loading);
		//搜索公交
		search.setTransitPolicy(3);
		// The same endpoints and policy 3 keep the plan order matching the list that the index
		// came from.
		search.transitSearch(ShaoXingApp.cityName, start, mkEnd);
	}
	
	
	/** 根据公交路线生成步骤  */
	private void buildSteps(MKTransitRoutePlan p) {
		// steps is rebuilt on each call, and tips holds each walking route's text in route order.
		steps = new ArrayList<String>();
		// At least one route is required, because the final tip is read at numRoute-1.
		int numRoute = p.getNumRoute();
		List<String> tips = new ArrayList<String>();
		for (int i = 0; i < numRoute; i++) {
			MKRoute mkRoute = p.getRoute(i);
			String tip = mkRoute.getTip();
			tips.add(tip);
		}
		int numLine = p.getNumLines();
		System.out.println("numLine="+numLine);
		for (int i=0;i<numLine;i++) {
			String step = new String();
			MKLine mkLine = p.getLine(i);
			// Rides up to index numRoute-2 get their matching tip in front; any later rides are
			// shown without one.
			if (i < numRoute - 1) {
				// Tip i is the walk that leads to line i, so it is put in front of that ride. The
				// last tip is kept for the end.
				step = tips.get(i)+",乘坐"+mkLine.getTitle()+"-"+"过"+mkLine.getNumViaStops()+"站,"+mkLine.getGetOffStop().name+"下车";
			}else {
				step ="乘坐"+mkLine.getTitle()+"-"+"过"+mkLine.getNumViaStops()+"站,"+mkLine.getGetOffStop().name+"下车";
			}
			steps.add(step);
		}
		// The last tip closes the list. With 2 lines and 3 tips the steps are [tip0 + line0,
		// tip1 + line1, tip2]. With one tip, it is shown once, last.
		steps.add(tips.get(numRoute-1));
		// The adapter is created once steps is complete, so the list shows every ride plus the
		// closing tip.
		stepListView.setAdapter(new StepAdapter(this));
	}
	
	/**
	 * Renders steps with a start image on the first row and an end image on the last row.
	 */
	private class StepAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		public StepAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return steps==null?0:steps.size();
		}

		@Override
		public Object getItem(int position) {
			return steps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			// Each row is inflated anew, with no view reuse.
			View view = inflater.inflate(R.layout.layout_line_detail_item, null);
			TextView titleTxt = (TextView)view.findViewById(R.id.item1_txt);
			ImageView dotImg = (ImageView)view.findViewById(R.id.item1_img);
			titleTxt.setText(steps.get(position));
			// With a single step only the start image shows, because the first branch wins; middle
			// rows keep the image as the layout defines it.
			if(position==0){
				dotImg.setVisibility(View.VISIBLE);
				dotImg.setImageResource(R.drawable.route_start_bg);
			}else if(position == steps.size()-1){
				dotImg.setVisibility(View.VISIBLE);
				dotImg.setImageResource(R.drawable.route_end_bg);
			}
			return view;
		}
		
	}

	/** 百度  搜索监听器 */
	private class TransitSearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			System.out.println("// 返回地址信息搜索结果");
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int error) {
			System.out.println("// 返回公交车详情信息搜索结果");
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
			System.out.println("// 返回驾乘路线搜索结果");
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			System.out.println("// 返回poi相信信息搜索的结果");
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			System.out.println("// 返回poi搜索结果");
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			System.out.println("// 返回联想词信息搜索结果");
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res,int error) {
			System.out.println("// 返回公交搜索结果");
			LoadingDialog.dismiss();
			// The dialog is closed first so that it also goes away on error.
			if(res ==null || error != 0){
				Toast.makeText(TransitDetailActivity.this, "线路查询为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (res.getNumPlan()>0) {
				// Each successful result adds another overlay to the map.
				TransitOverlay routeOverlay = new TransitOverlay(TransitDetailActivity.this, mapView);
				// plan_index comes from ProjectsActivity's list and must be below getNumPlan for
				// this lookup.
				MKTransitRoutePlan plan = res.getPlan(intent.getIntExtra("plan_index", 0));
				routeOverlay.setData(plan);
				mapView.getOverlays().add(routeOverlay); 
				mapView.refresh();
				// Moves the map from the default centre to the plan's start.
				mapController.animateTo(plan.getStart());
				TransitDetailActivity.this.buildSteps(plan); //生成步骤
			}else{
				Toast.makeText(TransitDetailActivity.this, "没有找到终点站!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
			System.out.println("// 返回步行路线搜索结果");
		}
		
	}
	
	@Override
	protected void onPause() {
		// mapView stays null if onCreate returned early, which is why each lifecycle method checks
		// it.
		if(mapView != null){
			mapView.onPause();
		}
		if(ShaoXingApp.mapManager != null){
			ShaoXingApp.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(mapView != null){
			mapView.onResume();
		}
		if(ShaoXingApp.mapManager != null){
			ShaoXingApp.mapManager.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view when the screen is destroyed.
		if(mapView != null){
			mapView.destroy();
		}
		super.onDestroy();
	}

}
