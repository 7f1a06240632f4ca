/*
 * Lets the user pick an airport-bus route and direction, then opens FlyBusDetailActivity. The two
 * tabs set a search mode, swap the preset from and to labels, and flip isReversed. isReversed
 * decides whether each endpoint's picker lists Shaoxing-area cities or airports. Each tap on an
 * endpoint rebuilds cityPopup through showPicker before showing it. The query sends the mode and
 * both labels' current text.
 */
package com.mivotro.shaoxing.fragment.traffic.fly;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.traffic.fly.FlyBusDetailActivity;
import com.mivotro.shaoxing.weiget.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class FlyBusFragment extends BaseFragment{
	private TextView gotoFlyTab,fromFlyTab;
	private TextView flyFromText,flyToText;
	private LinearLayout directionLayout;
	private Button queryButton;
	private ListPopup cityPopup = null;
	/**
	 * Sent as the "action" extra; the goto tab sets "fromAirport" and the other tab sets
	 * "toAirport".
	 */
	private String searchMode="toAirport";
	/**
	 * When true, the from side lists cities and the to side lists airports; when false the lists
	 * are swapped.
	 */
	private boolean isReversed=false;
	/**
	 * Slot 0 holds the from-side pick and slot 1 the to-side pick; switching tabs does not reset
	 * them.
	 */
	private int[] selectedIndexes = new int[2];
	private String[] cityNames = new String[]{"绍兴","柯桥","上虞","诸暨","嵊州","新昌"};
	private String[] airportNames = new String[]{"杭州萧山国际机场","宁波栎社机场","衢州机场","温州机场","温州永强机场","舟山普陀山机场"};
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_flay_bus_fragment, null,false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		gotoFlyTab=(TextView) view.findViewById(R.id.goto_fly);
		fromFlyTab=(TextView) view.findViewById(R.id.from_fly);
		flyFromText=(TextView) view.findViewById(R.id.fly_go);
		flyToText=(TextView) view.findViewById(R.id.fly_to);
		directionLayout=(LinearLayout) view.findViewById(R.id.direction);
		gotoFlyTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoFlyTab.setBackgroundResource(R.drawable.fly_select);
				directionLayout.setBackgroundResource(R.drawable.fly_right);
				gotoFlyTab.setTextColor(Color.WHITE);
				fromFlyTab.setBackgroundColor(Color.WHITE);
				fromFlyTab.setTextColor(Color.BLUE);
				// Set before the two setText calls so the ternaries pick city first and airport
				// second.
				isReversed = true;
	        	flyFromText.setText(isReversed ? "绍兴" : "杭州萧山国际机场");
	        	flyToText.setText(isReversed ? "杭州萧山国际机场" : "绍兴");
	        	searchMode = "fromAirport";
			}
		});	
		
		fromFlyTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				directionLayout.setBackgroundResource(R.drawable.fly_left);
				fromFlyTab.setBackgroundResource(R.drawable.fly_select);
				fromFlyTab.setTextColor(Color.WHITE);
				gotoFlyTab.setBackgroundColor(Color.WHITE);
				gotoFlyTab.setTextColor(Color.BLUE);
				searchMode = "toAirport";
				// Cleared before the labels are set, so the from label gets the airport and the to
				// label gets "绍兴".
				isReversed = false;				
				flyFromText.setText(isReversed ? "绍兴" : "杭州萧山国际机场");
	        	flyToText.setText(isReversed ? "杭州萧山国际机场" : "绍兴");
			}
		});	
		
		flyFromText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {					
				// Rebuilds the popup before each show, because the same cityPopup field serves
				// both endpoints with different lists.
				showPicker(0, isReversed ? cityNames : airportNames);
				cityPopup.show(flyFromText, selectedIndexes[0], flyFromText.getWidth(), LayoutParams.WRAP_CONTENT);
			}
		});
		
		flyToText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {					
				showPicker(1, isReversed ? airportNames : cityNames);
				cityPopup.show(flyToText, selectedIndexes[1], flyToText.getWidth(), LayoutParams.WRAP_CONTENT);
			}
		});
		
		queryButton=(Button) view.findViewById(R.id.fly_query);
		queryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),FlyBusDetailActivity.class);
				intent.putExtra("action", searchMode);
				// Passes the labels' CharSequence text, so a label not yet changed by a pick still
				// sends its preset value.
				intent.putExtra("start", flyFromText.getText());
				intent.putExtra("end", flyToText.getText());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Replaces cityPopup with a fresh popup; its listener captures index and options so a pick
	 * stores its position in the right slot and writes options[curIndex] into the matching label.
	 */
	private void showPicker(final int index, final String[] options){
		List<Object> cities = new ArrayList<Object>();
		for(int i=0;i<options.length;i++)
		{
			cities.add(options[i]);
		}
		cityPopup = new ListPopup(getActivity(), cities, new ListPopup.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int curIndex) {
				selectedIndexes[index] = curIndex;
				if(index == 0){
					flyFromText.setText(options[curIndex]);
				}else{
					flyToText.setText(options[curIndex]);
				}
			}
		});
	}
}
