/*
 * Plans a route from the user's position to a destination passed in the starting Intent, and lists
 * the transit plans that the Baidu map search returns. When the Intent carries nonzero destination
 * coordinates, showRoute starts a walking, transit or driving search at once. Otherwise a POI
 * search by destination name runs first, and its listener either routes to the single kept match
 * or lets the user pick one. Every search reports back through ProjectsSearchListener, but only
 * transit results fill the plans list and the ListView. Tapping a plan opens TransitDetailActivity
 * with its index and the same endpoints, and the shared ShaoXingApp.mapManager is stopped and
 * started with the activity.
 */
package com.mivotro.shaoxing.ui.navigation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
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
 * <p>Title : ProjectsActivity.java</p>
 * <p>Description : 线路导航之各检索方案列表 </p>
 */
public class ProjectsActivity extends InitHeaderActivity{
	
	/**
	 * Starting Intent, kept so later steps can reread userLat, userLon and otherName from it.
	 */
	private Intent intent;											 
	/**
	 * Bound to ShaoXingApp.mapManager in initViews, and every result arrives in
	 * ProjectsSearchListener.
	 */
	private MKSearch search;          
	/** 导航模式 0--步行 1-公交 2-驾车 */  
	private int naviType = 0;											 
	/** 存储所有线路方案 */                                                 
	private List<MKTransitRoutePlan> plans;         
	private ListView projectsListView;									 
	private TextView headerText;  
	/** 终点经度 */
	private double otherLon;
	/** 终点纬度 */
	private double otherLat;
	/**
	 * Destination label for the header and the detail screen; it is replaced by the chosen POI
	 * name when the user picks from the chooser.
	 */
	private String otherName;     
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the shared manager cannot be created, onCreate returns before setContentView, so this
		// screen has no views and no search.
		if(ShaoXingApp.mapManager == null){ //如果没地图对象
			ShaoXingApp app = new ShaoXingApp();
			if(!app.initMapManager(this)){ return; }
		}
		setContentView(R.layout.layout_line_projects);
		initHeader("线路导航");
		rightButton.setVisibility(View.GONE);
		initViews();
	}
	
	/** 初始化视图 */
	private void initViews() {
		headerText = (TextView)findViewById(R.id.line_header_txt);
		projectsListView = (ListView)findViewById(R.id.line_projects_listView);
		search = new MKSearch();
		// The search must be initialised with the map manager before loadIntentData issues any
		// query.
		search.init(ShaoXingApp.mapManager, new ProjectsSearchListener());
		loadIntentData();
	}

	/** 加载传递过来的值信息 */
	private void loadIntentData() {
		intent = getIntent();
		// These locals shadow the fields of the same name; the fields are only set once showRoute
		// runs.
		double otherLat = intent.getDoubleExtra("otherLat", 0); //获取值
		double otherLon = intent.getDoubleExtra("otherLon", 0);
		naviType = intent.getIntExtra("currentNaigation", 0);
		otherName = intent.getStringExtra("otherName");
		// A zero in either coordinate counts as absent, so otherLat 30.0 with otherLon 0 still
		// falls back to the name search.
		if(otherLat!=0 && otherLon!=0){ //如果经纬度不为0-不需要重新定义终点地址
			showRoute(otherLat, otherLon);
		}else{//根据终点地址-今获取其经纬度
			search.poiSearchInCity(ShaoXingApp.cityName, intent.getStringExtra("otherName"));
		}
	}

	private void showRoute(double endLat,double endLon){
		String title = "我的位置--"+otherName+"： "+LineGuideActivity.travelModes[naviType];
		headerText.setText(title);
		// showRoute stores the endpoint so the detail screen gets the resolved coordinates,
		// including those found by the POI search.
		otherLat = endLat;
		otherLon = endLon;
		MKPlanNode start = new MKPlanNode();
		// Degrees are scaled to the integer microdegrees that GeoPoint takes, so 30.123456 becomes
		// 30123456; the cast truncates any further digits, and a missing user position becomes
		// 0,0.
		start.pt = new GeoPoint((int)(intent.getDoubleExtra("userLat", 0)*1E6),(int)(intent.getDoubleExtra("userLon", 0)*1E6));
		MKPlanNode mkEnd = new MKPlanNode();
		mkEnd.pt = new GeoPoint((int)(endLat*1E6),(int)(endLon*1E6));
		// The walking, transit and driving result callbacks close this dialog.
		LoadingDialog.showWithResource(this, R.string.string_loading);
		// A naviType other than 0, 1 or 2 shows the loading dialog but starts no search.
		if (naviType == 0) { //步行
			search.setDrivingPolicy(0);
			search.walkingSearch(null, start,null, mkEnd);
		}else if (naviType == 1) { //公交
			// TransitDetailActivity repeats this search with the same policy 3, which keeps the
			// plan indexes sent from this list aligned with its results.
			search.setTransitPolicy(3);
			search.transitSearch(ShaoXingApp.cityName, start, mkEnd);
		}else if (naviType == 2) { //驾车
			search.setDrivingPolicy(0);
			search.drivingSearch(null, start,null, mkEnd);
		}
	}
	
	/** 显示封装的POI搜索结果 */
	private void showPoiChooser(final List<MKPoiInfo> poiList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);				
		builder.setTitle("选择终点位置");
		// Names are copied into the array in list order, so the clicked index maps back to the
		// same entry in poiList.
		final String[] items = new String[poiList.size()];	
		for(int i=0;i<poiList.size();i++){
			items[i] = poiList.get(i).name;
		}
		builder.setItems(items,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GeoPoint location = ((MKPoiInfo)poiList.get(which)).pt;
				otherName = items[which];
				// Converts the POI point back to degrees and searches again, with the picked name
				// now in the header.
				showRoute(location.getLatitudeE6()/1E6, location.getLongitudeE6()/1E6);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/** 展示各个搜索select 方案 */
	private void showPlans() {
		LoadingDialog.dismiss();
		// The new adapter reads the current plans field, so each transit result replaces the whole
		// list.
		projectsListView.setAdapter(new PlanAdapter(this));
		projectsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent detailIntent = new Intent(ProjectsActivity.this, TransitDetailActivity.class);
				// The detail screen repeats the transit search and takes the plan at this
				// position, so the endpoints sent here must be the ones used to build this list.
				detailIntent.putExtra("plan_index", position);
				detailIntent.putExtra("userLat", intent.getDoubleExtra("userLat", 0));
				detailIntent.putExtra("userLon", intent.getDoubleExtra("userLon", 0));
				detailIntent.putExtra("otherName", otherName);
				detailIntent.putExtra("otherLat", otherLat);
				detailIntent.putExtra("otherLon", otherLon);
				startActivity(detailIntent);
			}
		});
	}


	/** 格式化时间 */
	private String formatDuration(int duration){
		// duration/188 is treated as whole minutes and then split into hours and leftover minutes;
		// for example 30000 gives 159, which is 2 hours and 39 minutes, so "2小时39分". Below 188
		// both parts are zero and the result is empty.
		int hour = duration/188/60;
		String str="";
		if(hour>0){
			str += hour+"小时";
		}
		int minute = (duration/188)%60;
		if(minute>0){
			str += minute+"分";
		}
		return str;
	}
	
	 /** 去掉括号中的注释  */
	private String stripParenthetical(String str){
		if(str==null || str.length()<=0){ return ""; }
		// Cuts at the first ASCII '(' only, so "12路(环线)" becomes "12路"; a string without one is
		// returned whole, and a full-width parenthesis is not matched.
		int endIndex = str.indexOf("(")==-1?str.length():str.indexOf("(");
		return str.substring(0, endIndex);
	}
	
	/**
	 * Shows one row per plan: the joined line titles, then a line with the time and distance.
	 */
	private class PlanAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		public PlanAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// plans is null before the first transit result, so the list starts empty.
			return plans==null?0:plans.size();
		}

		@Override
		public Object getItem(int position) {
			return plans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RouteItemHolder holder = null;
			// Rows are recycled: a new view stores its holder as the tag and a reused view returns
			// it, which saves the findViewById calls.
			if(convertView==null){
				holder = new RouteItemHolder();
				convertView = inflater.inflate(R.layout.layout_line_project_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.line_title_txt);
				holder.detailView = (TextView)convertView.findViewById(R.id.line_detail_txt);
				convertView.setTag(holder);
			}else{
				holder = (RouteItemHolder)convertView.getTag();
			}
			
			MKTransitRoutePlan plan = plans.get(position);
			// Logs every plan's walking and ride segments to stdout each time a row is drawn.
			System.out.println("----------------方案"+position+"-----------------");
			System.out.println("方案具体描述信息-" +
					"-"+plan.getContent());
			System.out.println("方案距离--"+plan.getDistance());
			System.out.println("步行线路段数--"+plan.getNumRoute());
			for (int i = 0; i < plan.getNumRoute(); i++) {
				MKRoute route = plan.getRoute(i);
				System.out.println("-----步行路段="+i);
				System.out.println("-----步行路段getTip="+route.getTip());
			}
			
			StringBuilder lineTitle = new StringBuilder();
			for (int i = 0; i < plan.getNumLines(); i++) {
				MKLine line = plan.getLine(i);
				System.out.println("===========公交路段="+i);
				System.out.println("公交路段的距离="+line.getDistance());
				System.out.println("上车的站点="+line.getGetOnStop().name);
				System.out.println("下车的站点="+line.getGetOffStop().name);
				System.out.println("公交线路途经的车站个数="+line.getNumViaStops());
				String title = line.getTitle();
				System.out.println("公交线路的名称="+title);
				lineTitle.append(stripParenthetical(title));
				// Arrows go only between titles, so lines "1路" and "K2路" give "1路→K2路".
				if(i<plan.getNumLines()-1){
					lineTitle.append("→");
				}
			}
			
			holder.titleView.setText(lineTitle.toString());
			// The same distance value feeds both the time text and the kilometre figure.
			String duration = ProjectsActivity.this.formatDuration(plan.getDistance());
			// For example 30000 gives 30.0, so the row reads "全程约2小时39分/30.0公里".
			double d = plan.getDistance()*1.0/1000;
			holder.detailView.setText("全程约"+duration+"/"+d+"公里");
			return convertView;
		}
		
	}
	
	/** 缓存每一步的层次  */
	private class RouteItemHolder {
		TextView titleView;
		TextView detailView;
	}
	
	
	/** 百度  搜索监听器 */
	private class ProjectsSearchListener implements MKSearchListener{

		/**
		 * A valid reverse-lookup point starts the route search; a missing point and an error both
		 * end in the same failure toast.
		 */
		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			System.out.println("// 返回地址信息搜索结果");
			if(error==0 && result!=null){
				if(result.geoPt!=null){
					showRoute(result.geoPt.getLatitudeE6()/1E6, result.geoPt.getLongitudeE6()/1E6);
				}else{
					Toast.makeText(ProjectsActivity.this, "获取终点经纬度失败!", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ProjectsActivity.this, "获取终点经纬度失败!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			System.out.println("// 返回公交车详情信息搜索结果");
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,int iError) {
			// Driving results are not shown; this callback only closes the loading dialog.
			LoadingDialog.dismiss();
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
			System.out.println("// 返回poi相信信息搜索的结果");
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
			System.out.println("// 返回poi搜索结果");
			if (iError == 100) { //未找到结果
				Toast.makeText(ProjectsActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}else if (iError == 0 && result != null) {
				ArrayList<MKPoiInfo> datas = result.getAllPoi();
				List<MKPoiInfo> subway = new ArrayList<MKPoiInfo>();
				// Keeps only POIs whose ePoiType is 1; one match routes directly, several open the
				// chooser, and none shows a toast.
				for(int i=0; i<datas.size();i++){
					MKPoiInfo poiInfo = datas.get(i);
					if(poiInfo.ePoiType==1){
						subway.add(poiInfo);
					}
				}
				if(subway.size()>0){
					if(subway.size()==1){
						GeoPoint pt = subway.get(0).pt;
						showRoute(pt.getLatitudeE6()/1E6, pt.getLongitudeE6()/1E6);
					}else{//>1 显示选择对话框
						showPoiChooser(subway);
					}
				}else{
					Toast.makeText(ProjectsActivity.this, "没有找到与此相关的终点站!", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ProjectsActivity.this, "获取终点经纬度失败!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
			System.out.println("// 返回联想词信息搜索结果");
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			// The dialog is closed before the checks so that it also goes away on failure.
			LoadingDialog.dismiss();
			System.out.println("// 返回公交搜索结果");
			if(result == null || iError != 0){
				Toast.makeText(ProjectsActivity.this, "线路查询为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.getNumPlan()>0) {
				// A fresh list replaces any earlier plans before the adapter is rebuilt.
				plans = null;
				plans = new ArrayList<MKTransitRoutePlan>();
				for (int i = 0; i < result.getNumPlan(); i++) {
					plans.add(result.getPlan(i));
					result.getPlan(i);
				}
				showPlans();
			}else{
				Toast.makeText(ProjectsActivity.this, "没有找到终点站!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			// Walking results are not shown either; only the dialog is closed.
			LoadingDialog.dismiss();
		}
		
	}
	
	@Override
	protected void onPause() {
		// The map manager is shared through ShaoXingApp, so this screen stops it while hidden and
		// onResume starts it again.
		if(ShaoXingApp.mapManager != null){
			ShaoXingApp.mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(ShaoXingApp.mapManager != null){
			ShaoXingApp.mapManager.start();
		}
		super.onResume();
	}
}
