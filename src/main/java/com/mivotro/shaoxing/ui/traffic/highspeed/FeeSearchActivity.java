/*
 * Lets the user pick a vehicle class from a popup and an entry and exit station from a grouped
 * dialog, then requests the toll for that pair and opens a detail screen with the raw reply. On
 * creation a background task loads the road list, and only a non-empty result sets routeList and
 * builds the adapter, so the station dialog refuses to open until then. queryMode, set by
 * whichever field was tapped, tells the station grid whether a tap fills the start or the end. The
 * search task reads startId, endId and the vehicle label, stores the reply in responseJson and
 * forwards it only when it parses to at least one item.
 */
package com.mivotro.shaoxing.ui.traffic.highspeed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.GaosuNameDetaisInfo;
import com.mivotro.shaoxing.entity.traffic.GaosuNameInfo;
import com.mivotro.shaoxing.entity.traffic.HightWayInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.ListPopupMenu;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.MovieGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeSearchActivity extends InitHeaderActivity implements View.OnClickListener {
	/**
	 * Display labels for the vehicle popup; index 0 is the all-types choice, and the same strings
	 * are matched literally in toTypeCode, so editing one here needs the matching branch changed
	 * too.
	 */
	private String[] vehicleTypes = { "所有车型",
			"7座(含)以下客车 2吨(含)以下货车",
			"8座--19座客车 2吨以上5吨(含)以下货车",
			"20座--39座客车 5吨以上10吨(含)以上货车",
			"40座(含)客车 10吨以上15吨(含)以下货车",
			"15吨以上货车",
			"一只20英尺集装箱车",
			"两只20英尺或一只40英尺集装箱车"
	};

	private RelativeLayout feeTypeLayout, feeStartLayout, feeEndLayout;
	private TextView feeTypeText, feeStartText, feeEndText;
	private ImageView feeTypeArrow, feeStartArrow, feeEndArrow;
	private Button searchButton;

	private ListPopupMenu typePopup;
	private CityAdapter cityAdapter;
	private Dialog dialog;
	private ExpandableListView expandList;
	private List<Object> routeList;

	/**
	 * Empty start and end ids mean no station has been chosen yet; the search click compares them
	 * with "" before sending any request.
	 */
	private String startCity = "", startId = "", endCity = "", endId = "";
	/**
	 * queryMode is 1 while choosing the start and 2 while choosing the end; selectedType is the
	 * popup index, -1 before any pick.
	 */
	private int queryMode = 1, selectedType = -1;
	/**
	 * Holds the last fee reply text; it is written on the worker thread in fetchDetail and read in
	 * showDetail on the UI thread after the task ends.
	 */
	private String responseJson = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fee_search);
		initHeader("过路费查询");
		initViews();
	}

	private void initViews() {
		feeTypeLayout = (RelativeLayout) findViewById(R.id.fee_type_btn);
		feeStartLayout = (RelativeLayout) findViewById(R.id.fee_start_btn);
		feeEndLayout = (RelativeLayout) findViewById(R.id.fee_end_btn);
		feeTypeText = (TextView) findViewById(R.id.fee_type_txt);
		feeStartText = (TextView) findViewById(R.id.fee_start_txt);
		feeEndText = (TextView) findViewById(R.id.fee_end_txt);
		feeTypeArrow = (ImageView) findViewById(R.id.fee_arrow1_img);
		feeStartArrow = (ImageView) findViewById(R.id.fee_arrow2_img);
		feeEndArrow = (ImageView) findViewById(R.id.fee_arrow3_img);
		searchButton = (Button) findViewById(R.id.fee_search_btn);
		
		feeTypeLayout.setOnClickListener(this);
		feeStartLayout.setOnClickListener(this);
		feeEndLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		// Sizing, the popup and the station load come after all views are found, since each of
		// them uses those fields.
		adjustSizes();
		initTypePopup();
		new LoadStationsTask().execute();
	}

	private void adjustSizes() {
		// Row heights go through DimenUtil.scaleHeight rather than fixed pixels: 120 for the three
		// selector rows and 110 for the button.
		feeTypeLayout.getLayoutParams().height=DimenUtil.scaleHeight(120.0F);
		feeStartLayout.getLayoutParams().height=DimenUtil.scaleHeight(120.0F);
		feeEndLayout.getLayoutParams().height=DimenUtil.scaleHeight(120.0F);
		searchButton.getLayoutParams().height=DimenUtil.scaleHeight(110.0F);
		
		// Each text size is read back from the view and passed through DimenUtil.scaleDensity, so
		// the result depends on the size the layout already set.
		searchButton.setTextSize(DimenUtil.scaleDensity(searchButton.getTextSize()));
		feeTypeText.setTextSize(DimenUtil.scaleDensity(feeTypeText.getTextSize()));
		feeStartText.setTextSize(DimenUtil.scaleDensity(feeStartText.getTextSize()));
		feeEndText.setTextSize(DimenUtil.scaleDensity(feeEndText.getTextSize()));
	}

	/** 车辆类型选择列表 */
	private void initTypePopup() {
		// The popup takes a List<Object>, so the labels are copied in array order, keeping popup
		// positions equal to vehicleTypes indexes.
		List<Object> typeList = new ArrayList<Object>();
		for (String item : vehicleTypes) {
			typeList.add(item);
		}
		typePopup = new ListPopupMenu(this, typeList, feeTypeArrow,
				new ListPopupMenu.ItemSelectListener() {
					@Override
					public void onSelected(int pos) {
						// The index is kept for the next show call and the label is displayed; the
						// label text, not the index, is what the search later sends through
						// toTypeCode.
						selectedType = pos;
						feeTypeText.setText(vehicleTypes[pos]);
					}
				});
	}

	/** 点击事件 */
	@Override
	public void onClick(View view) {
		if (view == feeTypeLayout) {
			typePopup.show(feeTypeLayout, selectedType, feeTypeLayout.getWidth());
		} else if (view == feeStartLayout) {
			// Both station rows share one dialog; queryMode records which field the next grid tap
			// fills.
			queryMode = 1;
			showCityDialog();
		} else if (view == feeEndLayout) {
			queryMode = 2;
			showCityDialog();
		} else if (view == searchButton) {
			// Checks run in the order vehicle, start, end, so only the first missing choice is
			// reported and no request is made until all three are set.
			if (feeTypeText.getText().toString().equals("")) {
				DateUtil.showYueyuTip(this, "请选择车辆类型");
			} else if (startId.equals("")) {
				DateUtil.showYueyuTip(this, "请选择起始地");
			} else if (endId.equals("")) {
				DateUtil.showYueyuTip(this, "请选择目的地");
			} else {
				new LoadDetailTask().execute();
			}
		}

	}

	/** 从车型文本转换成接口要传的代码 */
	private String toTypeCode(String type) {
		// Maps a vehicleTypes label to the code the fee request sends: the all-types label becomes
		// -1 and the rest become FARE1 to FARE7 in array order, e.g. the second label gives FARE1.
		// A string matching no label is returned unchanged.
		if (type.equals("所有车型")) {
			type = "-1";
		} else if (type.equals("7座(含)以下客车 2吨(含)以下货车")) {
			type = "FARE1";
		} else if (type.equals("8座--19座客车 2吨以上5吨(含)以下货车")) {
			type = "FARE2";
		} else if (type.equals("20座--39座客车 5吨以上10吨(含)以上货车")) {
			type = "FARE3";
		} else if (type.equals("40座(含)客车 10吨以上15吨(含)以下货车")) {
			type = "FARE4";
		} else if (type.equals("15吨以上货车")) {
			type = "FARE5";
		} else if (type.equals("一只20英尺集装箱车")) {
			type = "FARE6";
		} else if (type.equals("两只20英尺或一只40英尺集装箱车")) {
			type = "FARE7";
		}
		return type;
	}

	/** 显示城市名称列表 */
	private void showCityDialog() {
		// routeList stays null until the station load returns a non-empty list, so a failed or
		// still-running load shows a tip instead of an empty dialog.
		if (routeList == null) {
			DateUtil.showYueyuTip(this, "初始化线路数据失败");
			return;
		}
		// A new dialog is built on each tap and kept in the dialog field so the grid click handler
		// can dismiss it; the same cityAdapter is reused each time.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCancelable(true);
		View view = View.inflate(this, R.layout.layout_dialog4, null);
		expandList = (ExpandableListView) view.findViewById(R.id.ll_expandListView);
		expandList.setAdapter(cityAdapter);

		dialog.setContentView(view);
		dialog.show();

	}


	/** 网络连接线程 */
	private class LoadStationsTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... args) {
			List<Object> list = fetchStations(args);
			return list;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showStations(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/** 获取车站列表信息 */
		protected List<Object> fetchStations(String... args) {
			// Runs on the worker thread; any network or parse exception turns the result into
			// null, which showStations treats the same as an empty list.
			List<Object> list = new ArrayList<Object>();
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "getHSStation");
			try {
				String jsonData = HttpUtil.request("http://service.example/appWebServer/api.jsp", params,
						"utf-8");
				System.out.println("jsonData==="+jsonData);
				list = JsonUtil.parse(jsonData, GaosuNameInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}

		/** 保存线路数据并创建适配器 */
		protected void showStations(List<Object> result) {
			super.onPostExecute(result);
			// Only a non-empty list is stored, so routeList is never set to an empty list by this
			// load.
			if (result != null && result.size() > 0) {
				routeList = result;
				// The adapter reads routeList directly on each call instead of holding its own
				// copy.
				cityAdapter = new CityAdapter(FeeSearchActivity.this);
			} else {
				DateUtil.showYueyuTip(FeeSearchActivity.this, "暂时没有你要的数据");
			}
		}
	}


	/** 网络连接线程 */
	private class LoadDetailTask extends AsyncTask<Void, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(Void... params) {
			List<Object> list = fetchDetail(params);
			return list;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showDetail(result);

		}

		@Override
		protected void onPreExecute() {
			// The loading dialog opened here is closed in showDetail whether or not the query
			// succeeded.
			LoadingDialog.showLoadingRes(FeeSearchActivity.this, R.string.string_loading);
			super.onPreExecute();
		}

		/** 查询过路费详情 */
		protected List<Object> fetchDetail(Void... params) {
			List<Object> list = new ArrayList<Object>() ;
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("action", "getHSStationDetail");
			// The station ids, not the city names, are sent under startname and endname.
			reqParams.put("startname", startId);
			reqParams.put("endname", endId);
			// The vehicle code comes from the label currently shown, e.g. the first label gives
			// -1.
			reqParams.put("TypeName", toTypeCode(feeTypeText.getText().toString()));

			try {
				// The reply is kept in responseJson as well as parsed, because the detail screen
				// receives the raw text rather than the parsed list.
				responseJson = HttpUtil.request("http://service.example/appWebServer/api.jsp", reqParams);
				System.out.println(responseJson);
				list = JsonUtil.parse(responseJson,HightWayInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}

		protected void showDetail(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			// The parsed list only decides success; a non-empty list opens FeeDetailActivity with
			// the raw JSON under the jsondata extra.
			if (result != null && result.size() > 0) {
				Intent intent = new Intent(FeeSearchActivity.this, FeeDetailActivity.class);
				intent.putExtra("jsondata", responseJson);
				startActivity(intent);
			} else {
				DateUtil.showYueyuTip(FeeSearchActivity.this, "抱歉，暂无数据，请重新输入");
			}
		}
	}

	/**
	 * Expandable list over routeList: one group per road, and each group has a single child row
	 * holding a grid of all of that road's stations.
	 */
	private class CityAdapter extends BaseExpandableListAdapter{
		private LayoutInflater inflater;
		private Context context;
		public CityAdapter(Context context ){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((GaosuNameInfo)routeList.get(groupPosition)).getCitys().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, ignoring convertView, and the grid gets its
			// own adapter over this group's station list.
			View groupView=inflater.inflate(R.layout.type_child, null);
			MovieGridView child_grid = (MovieGridView)groupView
					.findViewById(R.id.typeChild_gridview);
			child_grid.setAdapter(new CityGridAdapter(((GaosuNameInfo)routeList.get(groupPosition)).getCitys()));

	 		child_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// groupPosition is final so the listener looks up the tapped station in the
					// same group its grid was built for.
					GaosuNameDetaisInfo info = (GaosuNameDetaisInfo) ((GaosuNameInfo)routeList.get(groupPosition)).getCitys().get(position);

					// queryMode decides which pair of fields the station fills; the dialog is
					// dismissed after either.
					if (queryMode == 1) {
						startCity = info.getCity();
						startId = info.getId();
						feeStartText.setText(startCity);
						dialog.dismiss();
					}
					if (queryMode == 2) {
						endCity = info.getCity();
						endId = info.getId();
						feeEndText.setText(endCity);
						dialog.dismiss();
					}
				}
			});
			return groupView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Reports one child for any group with stations and none for an empty group, since all
			// stations sit in one grid row; e.g. a road with 12 stations still counts 1.
			return ((GaosuNameInfo)routeList.get(groupPosition)).getCitys().size() >= 1 ? 1 : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return routeList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Returns 0 for a null or empty routeList so the list can be drawn before any data
			// exists.
			return routeList != null && routeList.size() > 0 ? routeList.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_gaosuzhandianitem, null);
			TextView mingzi = (TextView) view.findViewById(R.id.tv_mingzi);
			mingzi.setText(((GaosuNameInfo)routeList.get(groupPosition)).getRoad());
			// The group header swaps its background color and right-side icon with its expanded
			// state.
			if (isExpanded) {
				mingzi.setBackgroundColor(getResources().getColor(R.color.azure));
				mingzi.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.gaosushufei5), null);
			} else {
				mingzi.setBackgroundColor(getResources().getColor(R.color.lightgray_gallery_bg));
				mingzi.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.gaosushufei4), null);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/** 给每一个城市分类填充数据 */
		private class CityGridAdapter extends BaseAdapter{
			private List<GaosuNameDetaisInfo> cities ;
			public CityGridAdapter(List<GaosuNameDetaisInfo> cities){
				this.cities = cities;
			}
			@Override
			public int getCount() {
				// A null station list counts as zero grid items.
				return cities == null ? 0 : cities.size();
			}

			@Override
			public Object getItem(int position) {
				return cities.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=inflater.inflate(R.layout.layout_gaosuzhandian_childitem, null);
				TextView mingzi = (TextView) view.findViewById(R.id.tv_name);
				// A missing city name is shown as an empty string through TextUtil.nullToEmpty.
				mingzi.setText(TextUtil.nullToEmpty(cities.get(position).getCity()));
				return view;
			}

		}




	}
}
