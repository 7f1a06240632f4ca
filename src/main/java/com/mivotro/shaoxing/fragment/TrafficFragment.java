/*
 * Shows the traffic menu as a grid of icon-and-title tiles and opens the matching screen when a
 * tile is tapped. onCreateView inflates the layout, sets up the header and calls initView.
 * initView copies the parallel title and icon arrays into two lists, builds an ItemAdapter over
 * the titles and attaches a click listener. The adapter's binder reads the icon at the same
 * position from iconList, so both lists must keep the same length and order. The click listener
 * maps a position back to its title and picks the target by comparing that title text.
 */
package com.mivotro.shaoxing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderBaseFragment;
import com.mivotro.shaoxing.map.AppLauncher;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.bike.BikeActivity;
import com.mivotro.shaoxing.ui.traffic.cityroad.CityRoadActivity;
import com.mivotro.shaoxing.ui.traffic.flybus.FlyBusActivity;
import com.mivotro.shaoxing.ui.traffic.highspeed.HighSpeedActivity;
import com.mivotro.shaoxing.ui.traffic.score.ScoreActivity;
import com.mivotro.shaoxing.ui.traffic.ticket.TicketMainActivity;
import com.mivotro.shaoxing.ui.traffic.violate.ViolateActivity;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficFragment extends InitHeaderBaseFragment{
	
	public static boolean visible=true;
	
	/**
	 * Paired by index with trafficTitles, so entry k is the icon for title k. Both arrays hold
	 * seven entries.
	 */
	private int[] trafficIcons = {
	       R.drawable.traffic_bike, R.drawable.traffic_fly,R.drawable.traffic_police,R.drawable.traffic_point,R.drawable.trafic_ticket_main,
	       R.drawable.traffic_road, R.drawable.traffic_condition};
	private String[] trafficTitles = {"自行车", "机场巴士", "驾照积分", "违章查询","售票网点","高速路况", "城区路况" };
	/**
	 * Reused for every tile tap, so it only ever holds the most recently built intent.
	 */
	private Intent intent=null;
	private GridView gridView;
	private List<Object> titleList = new ArrayList<Object>();
	private List<Object> iconList = new ArrayList<Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not resolved against
		// container.
		View view=inflater.inflate(R.layout.layout_fragment_traffic, null, false);
		System.out.println("交通");
		initHeaderView(view,"交通");
		initView(view);
		return view;
	}
	
	public void initView(View view) {
		gridView=(GridView)view.findViewById(R.id.grid_view);
		titleList = new ArrayList<Object>();
		titleList = new ArrayList<Object>();
		// Titles go into a List<Object> because ItemAdapter takes its data that way; the binder
		// calls toString on each one.
		for(int k = 0 ;k < trafficTitles.length; k++){
        	titleList.add(trafficTitles[k]);
        }
        iconList = new ArrayList<Object>();
        // The bound is the titles' length rather than the icons' length. With both arrays at
        // seven, index i covers each icon once. An icon array shorter than the titles would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0 ;i < trafficTitles.length; i++){
			iconList.add(trafficIcons[i]);
		}
       
        ItemAdapter imageAdapter = new ItemAdapter(getActivity(),titleList,R.layout.layout_gridview_item,
    	       new ItemAdapter.ItemBinder(){

    	    	   @Override
					public void bindView(View view, List<Object> data,int positon) {
    	    		   LinearLayout bg_layout=(LinearLayout)view.findViewById(R.id.bg_layout);
    	    		   TextView  function_txt=(TextView)view.findViewById(R.id.function_txt);
    	    		   ImageView function_img=(ImageView)view.findViewById(R.id.function_img);
    	    		   function_txt.setText(data.get(positon).toString());
    	    		   function_img.setImageResource(Integer.parseInt(iconList.get(positon).toString()));
    	    		   
    	    		   // Fixed design values are passed through DimenUtil so that the height and
    	    		   // text size scale with the screen. The cell height is set again on every
    	    		   // bind.
    	    		   bg_layout.getLayoutParams().height =DimenUtil.scaleHeight(358.0F);
    	    		   function_txt.setTextSize(DimenUtil.scaleDensity(36.0F));
    	    		   
    	           }});
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Stores the tapped title in a static field on ShaoXingApp before any screen is
				 // opened.
				 ShaoXingApp.selectedAppName=trafficTitles[position];
				   // Dispatch goes by title text, not by position, so reordering both arrays
				   // together keeps each tile opening its own screen. Renaming a title means
				   // changing the matching string here as well.
				   if("机场巴士".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),FlyBusActivity.class);
					   startActivity(intent);
				   }else if("自行车".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),BikeActivity.class);
					   startActivity(intent);
				   }else if("驾照积分".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),ScoreActivity.class);
					   startActivity(intent);
				   }else if("违章查询".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),ViolateActivity.class);
					   startActivity(intent);
				   }else if("城区路况".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),CityRoadActivity.class);
					   startActivity(intent);
				   }else if("长途客运".equals(trafficTitles[position])){
					   // Branches that call AppLauncher pass a package name, an activity class
					   // name and a download URL instead of starting an activity of this app.
					   AppLauncher.launchApp(getActivity(),
					   "com.foyond.iticketnet",
					   "com.foyond.iticketnet.PrerunActivity",
					   "http://203.0.113.22:8080/iTN_Andriod.apk");
				   }else if("高速路况".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),HighSpeedActivity.class);
					   startActivity(intent);
				   }else if("售票网点".equals(trafficTitles[position])){
					   intent=new Intent(getActivity(),TicketMainActivity.class);
					   startActivity(intent);
				   }else if (("公交查询".equals(trafficTitles[position]))) {
					   AppLauncher.launchApp(getActivity(),
								"insigma.waybook.shaoxing",
								"com.iwaybook.common.activity.PreLaunchActivity",
								"http://shaoxing.iwaybook.com/download/shaoxing.apk");
					}
					
			}});
	}
}
