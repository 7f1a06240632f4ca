/*
 * Lets the user pick an entry and an exit highway station and a vehicle class, then opens a fee
 * search screen with those values. When the view is created, a background thread requests the
 * station list, parses it into GaosuNameInfo road groups and hands it to messageHandler, which on
 * the main thread stores it in roads and builds the expandable adapter. Tapping either station
 * field records in clickTarget which field is being filled and opens a dialog that lists roads as
 * groups, each expanding into a grid of its stations. Tapping a station writes its name and id
 * into that field and closes the dialog. The search button needs both ids before it starts the
 * activity.
 */
package com.mivotro.shaoxing.fragment.traffic.highway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.traffic.GaosuNameDetaisInfo;
import com.mivotro.shaoxing.entity.traffic.GaosuNameInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.highway.FeeRoadSearchActivity;
import com.mivotro.shaoxing.view.MovieGridView;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 高速路费
 */
public class HighwayFeeFragment extends BaseFragment {

    /**
     * StationLoadThread sends action=getHSStation to this endpoint.
     */
    private String stationApiUrl="http://api.example/appWebServer/zhihuishaoxing/api.jsp";
    
    private RoadExpandableAdapter roadAdapter;
    
    private ExpandableListView roadExpandList;
    
    /**
     * Stays null until messageHandler receives a parsed list, and is set back to null when loading
     * throws; showRoadDialog refuses to open while it is null.
     */
    private List<Object> roads = null;
    
    private EditText startStationEdit;
    private EditText endStationEdit;
    
    private Dialog stationDialog;
    
    /**
     * 1 means the start field and 2 the end field; each field's click listener sets it before the
     * dialog opens, and the grid click reads it to decide which field to fill.
     */
    private int clickTarget = 1;
    
    private TextView  carTypeText;
    
    private ListPopup carTypePopup = null;
    
    /**
     * Index into carTypes, starting at 0, passed to the popup so the current choice shows as
     * selected.
     */
    private int selectedCarType = 0;
    
    /**
     * Popup positions follow this array's order, so a selected position indexes it directly.
     */
    private String[] carTypes = {"所有车型","7座(含)以下客车 2吨(含)以下货车","8座--19座客车 2吨以上5吨(含)以下货车",
    		"20座--39座客车 5吨以上10吨(含)以上货车","40座(含)客车 10吨以上15吨(含)以下货车",
    		"15吨以上货车","一只20英尺集装箱车","两只20英尺或一只40英尺集装箱车"};
    
    private Button searchButton;
    
    /**
     * The ids are set only by picking a station in the dialog. The search sends these ids, so a
     * station must be picked for each field.
     */
    private String startName = "",startId = "";
    private String endName = "", endId = "";
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_roadfee_fragment, null, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		carTypeText = (TextView)view.findViewById(R.id.fee_car_type);
		startStationEdit = (EditText)view.findViewById(R.id.fee_start);
		startStationEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTarget = 1;
				showRoadDialog();
			}
		});
		endStationEdit = (EditText)view.findViewById(R.id.fee_end);
		endStationEdit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTarget = 2;
				showRoadDialog();
			}
		});
		searchButton = (Button)view.findViewById(R.id.fee_search);
		
		initCarTypePopup();
		
		// Loading starts again with each view creation; the list arrives later through
		// messageHandler, so roads and roadAdapter are not set when this returns.
		new StationLoadThread().start();
		
		carTypeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(carTypePopup!=null){
					// The popup is anchored to the label and matches its width.
					carTypePopup.show(carTypeText, selectedCarType, carTypeText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				}
			}
		});
		
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startName = startStationEdit.getText().toString().trim();
				endName = endStationEdit.getText().toString().trim();
				
				// The start field is checked first, so a tap shows at most one toast even when
				// both fields are empty.
				if(isEmpty(startName) || isEmpty(startId)){
					Toast.makeText(getActivity(), "起点站不能为空", Toast.LENGTH_SHORT).show();
				}else if(isEmpty(endName) || isEmpty(endId)){
					Toast.makeText(getActivity(), "终点站不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Intent fi = new Intent(getActivity(),FeeRoadSearchActivity.class);
					// The label text is sent rather than selectedCarType; before any pick it is
					// whatever text the layout gives the label.
					fi.putExtra("TypeName",carTypeText.getText().toString());
					fi.putExtra("startId", startId);
					fi.putExtra("endId", endId);
					startActivity(fi);	
				}
			}
		});		
	}
	
	private void initCarTypePopup(){
		List<Object> carTypeList = new ArrayList<Object>();
		// ListPopup takes a List<Object>, so the strings are copied in their array order.
		for(int i=0;i<carTypes.length;i++){
			carTypeList.add(carTypes[i]);
		}
		carTypePopup = new ListPopup(getActivity(),carTypeList,new ListPopup.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int position) {
				carTypeText.setText(carTypes[position]);
				selectedCarType = position;
			}
		});
	}
	
	private boolean isEmpty(String txt){
		// Whitespace counts as empty: "  " trims to "" and returns true.
		if((txt.trim()==null)||("".equals(txt.trim()))){
			return true;
		}
		return false;
	}
    
    private void showRoadDialog(){
    	// Roads is null while the list is still loading or after loading failed.
    	if(roads==null){
    		Toast.makeText(getActivity(), "初始化线路数据失败!", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	// A new dialog and view are built for each tap, reusing the shared roadAdapter; the field
    	// keeps the current dialog so the grid click can dismiss it.
    	stationDialog = new Dialog(getActivity(), R.style.MyDialog);
		stationDialog.setCancelable(true);
		View la = View.inflate(getActivity(), R.layout.layout_dialog4, null);
		roadExpandList = (ExpandableListView) la.findViewById(R.id.ll_expandListView);
		roadExpandList.setAdapter(roadAdapter);
		stationDialog.setContentView(la);
		stationDialog.show();
    }
    
    private class StationLoadThread extends Thread{
    	
    	@Override
    	public void run() {
    		
    		try {
    			HashMap<String, String> param = new HashMap<String, String>();
        		param.put("action","getHSStation");
        		String jsonStr = HttpUtil.request(stationApiUrl, param, "utf-8");
        		List<Object> list = JsonUtil.parseList(jsonStr, GaosuNameInfo.class);
        		// On a null or empty list only a toast is shown, and roads keeps its previous
        		// value.
        		if (list != null && !list.isEmpty()) {
    				// 解析成功
    				messageHandler.obtainMessage(0, list).sendToTarget();
    			} else {
    				// Toast 只能在主线程显示
    				messageHandler.post(new Runnable() {
    					@Override
    					public void run() {
    						// The fragment may be detached by the time this runs, so the toast
    						// needs an attached activity.
    						if (getActivity() != null) Toast.makeText(getActivity(), "暂时没有你要的数据", Toast.LENGTH_SHORT).show();
    					}
    				});
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    			roads = null;
    			// what=1 makes the handler show the network error toast.
    			messageHandler.sendEmptyMessage(1);
    		}
    	}
    }
    
    
    /**
     * Every method reads the roads field directly, so replacing the list changes what the adapter
     * reports. Each group is a road with at most one child, and that child is a grid holding all
     * of the road's stations.
     */
    private class RoadExpandableAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public RoadExpandableAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		// 获得子项目数据
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ((GaosuNameInfo) roads.get(groupPosition)).getCitys().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// A new view is inflated on each call and convertView is not reused.
			convertView = inflater.inflate(R.layout.type_child, null);
			MovieGridView gv_movie=(MovieGridView)convertView.findViewById(R.id.typeChild_gridview);
			// The grid receives the whole station list of this road.
			gv_movie.setAdapter(new CityGridAdapter(((GaosuNameInfo) roads.get(groupPosition)).getCitys()));
			
			gv_movie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
						
				@Override
				public void onItemClick(AdapterView<?> parentView, View view, int position,
						long id) {
					// The grid position indexes the same station list the grid adapter was given.
					GaosuNameDetaisInfo info = ((GaosuNameInfo) roads.get(groupPosition)).getCitys().get(position);
					// Only 1 and 2 are ever assigned to clickTarget, so at most one of the two
					// branches runs.
					if(clickTarget==1){
						startName = info.getCity();
						startId = info.getId();
						startStationEdit.setText(startName);
						stationDialog.dismiss();
					}
					if(clickTarget==2){
						endName = info.getCity();
						endId = info.getId();
						endStationEdit.setText(endName);
						stationDialog.dismiss();
					}
				}
			});

			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Gives one child row for any road that has stations: 5 stations gives 1 and 0
			// stations gives 0, so a road with no stations has no child row.
			return ((GaosuNameInfo) roads.get(groupPosition)).getCitys().size() >= 1 ? 1 : 0;
		}

		
		@Override
		public Object getGroup(int groupPosition) {
			return roads.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Returns 0 while roads is null.
			return roads != null && roads.size() > 0 ? roads.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.layout_gaosuzhandianitem, null);
			TextView tv_mingzi = (TextView)convertView.findViewById(R.id.tv_mingzi);
			tv_mingzi.setText(((GaosuNameInfo) roads.get(groupPosition)).getRoad());
			
			// Expanded groups get the azure background and the gaosushufei5 icon on the right;
			// collapsed ones get the gray background and gaosushufei4.
			if(isExpanded){
				tv_mingzi.setBackgroundColor(getResources().getColor(R.color.azure));
				Drawable drawable = getResources().getDrawable(R.drawable.gaosushufei5);
				tv_mingzi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}else{
				tv_mingzi.setBackgroundColor(getResources().getColor(R.color.lightgray_gallery_bg));
				Drawable drawable = getResources().getDrawable(R.drawable.gaosushufei4);
				tv_mingzi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		private class CityGridAdapter extends BaseAdapter{
			private List<GaosuNameDetaisInfo> cities;
			
			public CityGridAdapter(List<GaosuNameDetaisInfo> cts){
				cities = cts;
			}

			@Override
			public int getCount() {
				// A null station list shows as an empty grid.
				return cities==null?0:cities.size();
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
				
				View view = inflater.inflate(R.layout.layout_gaosuzhandian_childitem, null);
				TextView t = (TextView)view.findViewById(R.id.tv_name);
				// nullToEmpty makes a station with no city name show as blank text.
				t.setText(TextUtil.nullToEmpty(cities.get(position).getCity()));
				return view;
			}
		}
	}
    
    private Handler messageHandler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		// Messages that arrive after the fragment is detached are dropped.
    		if (getActivity() == null) {
    			return;
    		}
    		switch (msg.what) {
    		case 0:// 数据加载成功
    			// The adapter is created only here, after the list arrives, and it reads roads on
    			// each call.
    			roads = (List<Object>) msg.obj;
    			roadAdapter = new RoadExpandableAdapter(getActivity());
    			break;
    		case 1:// 数据加载失败
    			Toast.makeText(getActivity(),"数据解析错误，请检查您的网络是否开启", Toast.LENGTH_SHORT).show();
    			break;
    		}
    	}
    };
	
}
