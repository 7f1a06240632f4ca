/*
 * Hosts two tabs, highway conditions and toll lookup, in one content frame. Each tab's fragment is
 * created up front, added to the frame the first time its tab is chosen under the tag "tab" plus
 * its index, and after that only shown or hidden within one transaction. currentIndex tracks the
 * visible tab and starts at -1, so the first switch adds a fragment without hiding anything. The
 * header title changes to match the selected tab.
 */
package com.mivotro.shaoxing.ui.traffic.highway;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.fragment.traffic.highway.HighwayFeeFragment;
import com.mivotro.shaoxing.fragment.traffic.highway.HighwayFragment;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HightWayActivity extends InitHeaderBaseFragmentActivity implements View.OnClickListener{
	private LinearLayout highWayButton;
	private LinearLayout feeRoadButton;
	private final int pageCount = 2;
	/**
	 * Holds one slot per tab, and a slot stays null until that tab is first selected; initViews
	 * fills it with pageCount nulls so that get and set by index work.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private int currentIndex = -1;
	private HighwayFragment highWayFragment = new HighwayFragment();
	private HighwayFeeFragment feeRoadFragment = new HighwayFeeFragment();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hightspeed_road);
		initHeader("高速路况");
		// Passes the same "tab" prefix and page count that switchFragment uses when it tags each
		// added fragment.
		removeRestoredTabs(savedInstanceState, "tab", pageCount);
		initViews();
	}

	private void initViews() {
		highWayButton = (LinearLayout) findViewById(R.id.high_way);
		feeRoadButton = (LinearLayout) findViewById(R.id.road_fee);
		
		highWayButton.setOnClickListener(this);
		feeRoadButton.setOnClickListener(this);
		
		for(int i=0;i<pageCount;i++){
			fragments.add(i, null);
		}
		switchTab(0);
	}

	public void onClick(View v) {
		if(v==highWayButton){
			switchTab(0);
		}else if(v==feeRoadButton){
			switchTab(1);
		}
	}
	
	private void switchTab(int index){
		// An out-of-range index falls back to the first tab, so 5 or -1 becomes 0; selecting the
		// tab that is already visible does nothing.
		if (index >= pageCount||index<0) {
			index = 0;
		}
		if(index != currentIndex){
			switchFragment(index);
			updateTabState(index);
			// Updated only after switchFragment, because hideFragment reads currentIndex as the
			// tab being left.
			currentIndex = index;
		}
	}
	
	private void switchFragment(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (fragments.get(index) == null) {
			fragments.set(index, createFragment(index));
			transaction.add(R.id.content_frame, fragments.get(index), "tab" + index);
		}
		// On the first call currentIndex is -1, so both show and hide are skipped and the newly
		// added fragment stays visible. Going from tab 0 to tab 1 adds and shows tab 1, then hides
		// tab 0.
		showFragment(index, transaction);
		hideFragment(currentIndex, transaction);
		transaction.commit();
	}

	private void updateTabState(int index) {
		highWayButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		feeRoadButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		if(index==1){
			feeRoadButton.setBackgroundResource(R.drawable.main_button_press_bg);
			initHeader("过路费查询");
		}else if(index==0){
			highWayButton.setBackgroundResource(R.drawable.main_button_press_bg);
			initHeader("高速路况");
		}
	}
	
	private Fragment createFragment(int index) {
		BaseFragment fragment = null;
		if(index==0){
			fragment = highWayFragment;
		}else if(index==1){
			fragment = feeRoadFragment;
		}
		return fragment;
	}

	private void showFragment(int index, FragmentTransaction transaction) {
		// The guard tests currentIndex rather than index, so nothing is shown or hidden until one
		// tab has been committed.
		if (currentIndex != -1) {
			if (index < pageCount && index >= 0) {
				transaction.show(fragments.get(index));
			}
		}
	}

	private void hideFragment(int index, FragmentTransaction transaction) {
		if (currentIndex != -1) {
			if (index < pageCount && index >= 0) {
				transaction.hide(fragments.get(index));
			}
		}
	}
}
