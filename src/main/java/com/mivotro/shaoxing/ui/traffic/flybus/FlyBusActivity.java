/*
 * Shows airport-bus departure times, fares and phone numbers between one of five cities and
 * 杭州萧山国际机场, in either direction. onCreate binds and rescales the views, builds the city popup and
 * starts a FetchFlyBusTask. Picking a city or tapping the direction button rewrites direction,
 * startPlace and endPlace, then starts another task. The task reads those three fields on a
 * background thread and hands the parsed list to showResult. showInfo splits the first FlyBusInfo
 * into texts and a time grid, whose adapter is made once and refilled on later loads.
 */
package com.mivotro.shaoxing.ui.traffic.flybus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.FlyBusInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机场巴士
 * 
 */
public class FlyBusActivity extends InitHeaderActivity implements View.OnClickListener{
	
	/**
	 * Record on screen; showInfo takes it from the first element of the fetched list, and any
	 * further elements are ignored.
	 */
	private FlyBusInfo flyBusInfo;		//班次信息
	private GridView timeGrid;			//发车时间网格
	private LinearLayout infoLayout;	//班次信息布局
	private RelativeLayout detailLayout;//价格电话布局
	private RelativeLayout startButton;	//发车地点按钮
	private TextView startText,endText;	//发车地点，终点
	private TextView price1Text,price2Text;		//价格1，价格2
	private TextView phone1Text,phone2Text;		//电话1，电话2
	private ImageView arrowImage;		//下拉箭头
	private ImageView dirButton;		//上车还是下车
	private ItemAdapter timeAdapter;	//时间适配器
	/**
	 * One entry per space-separated token of the start-time field, so "07:00 08:30" gives two grid
	 * cells.
	 */
	private List<Object> startTimes;	//开车时间
	private ListPopupMenu cityPopup;	//站点
	/**
	 * startPlace, endPlace and direction are sent as the start, end and action request parameters.
	 * direction holds "toAirport" or "fromAirport" and decides which side holds the city.
	 */
	private String endPlace="杭州萧山国际机场";
	private String startPlace="绍兴";
	private String direction="toAirport";
	private String[] cities={"绍兴","上虞","诸暨","嵊州","新昌"};
	/**
	 * Index into cities of the current city, passed to the popup so it opens on that row.
	 */
	private int selectedIndex=0;
	private int selectedOrder=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_flybus);
		initHeader("机场巴士");
		initViews();
		// Must run after initViews, because the popup is built with arrowImage, which is only
		// assigned there.
		initCityPopup();
		// The first load uses the defaults, 绍兴 to the airport.
		new FetchFlyBusTask().execute();
	}
	
	/**
	 * 初始化
	 */
	private void initViews(){
		timeGrid = (GridView)findViewById(R.id.flybus_time_grid);
		infoLayout = (LinearLayout)findViewById(R.id.flybus_layout1);
		detailLayout = (RelativeLayout)findViewById(R.id.flybus_layout2);
		startButton = (RelativeLayout)findViewById(R.id.flybus_start_btn);
		startText = (TextView)findViewById(R.id.flybus_start_txt);
		endText = (TextView)findViewById(R.id.flybus_end_txt);
		price1Text = (TextView)findViewById(R.id.flybus_price1_txt);
		price2Text = (TextView)findViewById(R.id.flybus_price2_txt);
		phone1Text = (TextView)findViewById(R.id.flybus_phone1_txt);
		phone2Text = (TextView)findViewById(R.id.flybus_phone2_txt);
		arrowImage = (ImageView)findViewById(R.id.flybus_arrow_img);
		dirButton = (ImageView)findViewById(R.id.flybus_dir_btn);
		dirButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		// Called last, since it reads the current layout params and text sizes of the views found
		// above.
		adaptLayout();
	}
	
	/**
	 * 界面布局自适应
	 */
	private void adaptLayout(){
		// Each block's height from the layout file is rescaled by DimenUtil.scaleHeight. The casts
		// require the three views to sit directly inside LinearLayouts.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)startButton.getLayoutParams();
		params.height=DimenUtil.scaleHeight(params.height);
		LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)infoLayout.getLayoutParams();
		params2.height=DimenUtil.scaleHeight(params2.height);
		LinearLayout.LayoutParams params3=(LinearLayout.LayoutParams)detailLayout.getLayoutParams();
		params3.height=DimenUtil.scaleHeight(params3.height);
		// getTextSize returns pixels while setTextSize(float) treats its argument as sp, so each
		// size goes through DimenUtil.scaleDensity before being set back.
		startText.setTextSize(DimenUtil.scaleDensity(startText.getTextSize()));
		endText.setTextSize(DimenUtil.scaleDensity(endText.getTextSize()));
		price1Text.setTextSize(DimenUtil.scaleDensity(price1Text.getTextSize()));
		price2Text.setTextSize(DimenUtil.scaleDensity(price2Text.getTextSize()));
		phone1Text.setTextSize(DimenUtil.scaleDensity(phone1Text.getTextSize()));
		phone2Text.setTextSize(DimenUtil.scaleDensity(phone2Text.getTextSize()));
	}
	
	/**
	 * 初始化城市弹出菜单
	 */
	private void initCityPopup(){
		// Popup rows are the plain city names in the same order as cities, so the picked row index
		// maps straight back into cities.
		List<Object> cityList=new ArrayList<Object>();
		for(int i=0;i<cities.length;i++){
			cityList.add(cities[i]);
		}
		cityPopup=new ListPopupMenu(FlyBusActivity.this, cityList,
				arrowImage, new ListPopupMenu.ItemSelectListener() {
					@Override
					public void onSelected(int which) {
						// On a pick the city is shown and placed on the start or end side
						// according to direction, then a new fetch starts. For example, which=2
						// while direction is "fromAirport" queries the airport to 诸暨.
						selectedIndex=which;
						selectedOrder=which+1;
						startText.setText(cities[which]);
						if(direction.equals("toAirport")){
							startPlace=cities[which];
							endPlace="杭州萧山国际机场";
						}else{
							startPlace="杭州萧山国际机场";
							endPlace=cities[which];
						}
						new FetchFlyBusTask().execute();
					}
		});
	}
	
	/**
	 * 显示信息
	 */
	private void showInfo(List<Object> list){
		// Fields are cleared first, so a record with only one phone or one price leaves no value
		// from the previous load in the second slot.
		price1Text.setText("");
		price2Text.setText("");
		phone1Text.setText("");
		phone2Text.setText("");
		flyBusInfo=(FlyBusInfo)list.get(0);
		System.out.println("机场巴士========="+TextUtil.nullToEmpty(flyBusInfo.toString()));
		// Times are split on single spaces. split drops trailing empty strings but keeps empty
		// strings from doubled spaces, and those become blank cells.
		String[] startTimeList=flyBusInfo.getStartTime().split(" ");
		startTimes=new ArrayList<Object>();
		for(String str:startTimeList){
			startTimes.add(str);
		}
		// At most two phones are shown: "A B C" puts A in phone1 and B in phone2, and C is
		// dropped.
		String[] phoneList=flyBusInfo.getPhone().split(" ");
		System.out.println("电话字段长度======="+phoneList.length);
		phone1Text.setText(phoneList[0]);
		if(phoneList.length>1){
			phone2Text.setText(phoneList[1]);
		}
		// The price field is split on a literal plus sign; "30 + 15" gives "30" and "15" after
		// trimming.
		String[] priceList=flyBusInfo.getPrice().split("\\+");
		price1Text.setText(TextUtil.nullToEmpty(priceList[0]).trim());
		if(priceList.length>1){
			price2Text.setText(TextUtil.nullToEmpty(priceList[1]).trim());
		}
		// startTimes has just been replaced, so the grid is refreshed from it.
		refreshTimeGrid();
	}
	
	/**
	 * 刷新时间网格
	 */
	private void refreshTimeGrid(){
		// The adapter is created and bound to the grid on the first load only. Later loads clear
		// it, refill it from startTimes and notify the grid, so one adapter serves the whole
		// activity.
		if(timeAdapter==null){
			timeAdapter=new ItemAdapter(FlyBusActivity.this, startTimes,
				R.layout.layout_flybus_item, new ItemAdapter.ItemBinder() {
					@Override
				public void bindView(View view,List<Object> data,int position) {
					LinearLayout layout=(LinearLayout)view.findViewById(R.id.flybus_time_layout);
					TextView timeText=(TextView)view.findViewById(R.id.flybus_time_txt);
					LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)layout.getLayoutParams();
					// Each cell gets a scaled height from 200 and text size from 40, which replace
					// the values in the item layout.
					params.height=DimenUtil.scaleHeight(200);
					timeText.setTextSize(DimenUtil.scaleDensity(40));
					// Reads the activity's startTimes rather than the data argument; the adapter
					// items are refilled from that same list.
					timeText.setText((String)startTimes.get(position));
				}
			});
			timeGrid.setAdapter(timeAdapter);
		}else{
			timeAdapter.clearItems();
			timeAdapter.addItems(startTimes);
			timeAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 切换上车和下车
	 */
	private void switchDirection(){
		// Toggles direction and the icon, and puts the city currently in startText on the
		// non-airport side before refetching.
		if(direction.equals("toAirport")){
			dirButton.setBackgroundResource(R.drawable.flybus_dir_left);
			direction="fromAirport";
			startPlace="杭州萧山国际机场";
			// startText shows the chosen city in both directions, so here it becomes the
			// destination.
			endPlace=startText.getText().toString();
			new FetchFlyBusTask().execute();
		}else{
			dirButton.setBackgroundResource(R.drawable.flybus_dir_right);
			direction="toAirport";
			startPlace=startText.getText().toString();
			endPlace="杭州萧山国际机场";
			new FetchFlyBusTask().execute();
		}
	}
	
	/**
	 * 查询机场巴士
	 * @ClassName: FetchFlyBusTask
	 */
	class FetchFlyBusTask extends AsyncTask<String, Void, List<Object>>{
		@Override
		protected List<Object> doInBackground(String... params) {
			// Arguments to execute are ignored; fetchInfo reads direction, startPlace and endPlace
			// from the activity when the background work runs.
			return fetchInfo(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// Runs on the UI thread, so showResult may update views.
			showResult(result);
		}
		
		/**
		 * 请求服务器
		 */
		protected List<Object> fetchInfo(String... params){
			//开始请求服务器
			String path=ShaoXingApp.adminInterfaceUrl+"bus.jsp";
			// After picking 上虞 in the outbound direction the map holds action=toAirport, start=上虞,
			// end=杭州萧山国际机场.
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("action", direction);
			map.put("start", startPlace);
			map.put("end", endPlace);
			List<Object> list = new ArrayList<Object>();
			try {
				// The response is decoded as UTF-8 and parsed into FlyBusInfo records.
				String jsonData=HttpUtil.request(path, map, "utf-8");
				System.out.println("jsonData=="+jsonData);
				list=JsonUtil.parseList(jsonData, FlyBusInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in the request or the parsing yields null, which showResult
				// handles like an empty result.
				list=null;
			}
			return list;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog opens before the request and is dismissed in showResult.
			LoadingDialog.showWithText(FlyBusActivity.this, "正在努力加载中...");
			return;
		}
		
		/**
		 * 显示查询结果
		 */
		protected void showResult(List<Object> result){
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// Only a non-empty list is shown. Null or empty clears the prices and phones, hands
			// result to the grid and shows a 暂无数据 tip.
			if (null != result && result.size() > 0) {
				showInfo(result);
			}else{
				price1Text.setText("");
				price2Text.setText("");
				phone1Text.setText("");
				phone2Text.setText("");
				startTimes=result;
				refreshTimeGrid();
				DateUtil.showYueyuTip(FlyBusActivity.this, "暂无数据");
			}
		}
	}	
	
	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		// Two separate checks; a click matches at most one of the two views.
		if(v==dirButton){
			switchDirection();
		}
		if(v==startButton){
			// The popup opens under the start button at its width, with the current city
			// preselected.
			cityPopup.show(startButton, selectedIndex, startButton.getWidth());
		}
	}	

}
