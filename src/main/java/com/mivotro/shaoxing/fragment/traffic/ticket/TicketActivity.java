/*
 * Hosts three ticket tabs (bus, train and flight) in one content frame and switches between them
 * by hiding and showing fragments rather than replacing them. Each tab's fragment is created as a
 * field. It is added to the frame the first time its tab is chosen, tagged "ticket_tab" plus its
 * index, and kept in the fragments slot of that index. selectTab drives every change: it clamps
 * the index and ignores reselection. It then commits one transaction that shows the new tab and
 * hides the old one, repaints the tab backgrounds and records currentTab.
 */
package com.mivotro.shaoxing.fragment.traffic.ticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends InitHeaderBaseFragmentActivity implements View.OnClickListener{
	private LinearLayout trainLayout,busLayout,flightLayout;
	/**
	 * Slot i holds the fragment added for tab i, or null until that tab is first selected.
	 * initViews fills it with tabCount nulls so that get and set by index work.
	 */
	private List<Fragment> fragments 								= new ArrayList<Fragment>();
	/**
	 * -1 means no tab has been shown yet, which makes showFragment and hideFragment skip the first
	 * switch.
	 */
	private int 	currentTab 										= -1;							// 当前选中的tab		
	/**
	 * Must match the three tab layouts, the cases in getFragment and updateTabBackground, and the
	 * count passed to removeRestoredTabs.
	 */
	private final int tabCount 										= 3;
	private TrainFragment trainFragment                       		= new TrainFragment();
	private BusFragment busFragment                    				= new BusFragment();
	private FlightFragment flightFragment                    		= new FlightFragment();
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_traffic_ticket_main);
	        initHeader("票务代售");
	        // Called before initViews, with the same tag prefix and count that switchFragment uses
	        // when it adds fragments.
	        removeRestoredTabs(savedInstanceState, "ticket_tab", tabCount);
	        initViews();
	    }
	 
	private void initViews() {
		busLayout = (LinearLayout) findViewById(R.id.bus_layout);
		trainLayout = (LinearLayout) findViewById(R.id.train_layout);
		flightLayout = (LinearLayout)findViewById(R.id.flight_layout);
		busLayout.setOnClickListener(this);
		trainLayout.setOnClickListener(this);
		flightLayout.setOnClickListener(this);
		for(int i=0; i<tabCount; i++)
			fragments.add(i, null);
		// The bus tab, index 0, is shown first.
		selectTab(0);
	}
	  
	
	private void selectTab(int index) {
		// Out-of-range indices fall back to tab 0, so selectTab(5) selects the bus tab.
		if(index >= tabCount || index < 0 )
			index = 0;
		
		// currentTab is updated only after switchFragment, because hideFragment reads it to find
		// the tab to hide.
		if( index != currentTab ){
			switchFragment(index);
			updateTabBackground(index);
			currentTab = index;
		}
	}
	
	private void updateTabBackground(int index) {
		// All three tabs are reset to transparent first, so only the selected one keeps the
		// pressed background.
		busLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		trainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		flightLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		switch (index) {
		case 0:
			busLayout.setBackgroundResource(R.drawable.main_button_press_bg);
			break;
			
		case 1:
			trainLayout.setBackgroundResource(R.drawable.main_button_press_bg);
			break;
		case 2:
			flightLayout.setBackgroundResource(R.drawable.main_button_press_bg);
			break;	
		default:
			break;
		}
	}
	
	private void switchFragment(int index ) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// On the first visit to a tab, its fragment field is placed in the slot and added to the
		// frame. A newly added fragment is visible without an explicit show.
		if (fragments.get(index) == null  ) {
		      fragments.set(index, this.getFragment(index));
		      transaction.add(R.id.content_frame, fragments.get(index), "ticket_tab" + index);
		}  
		// On the first switch currentTab is -1, so only the add takes effect. Later, going from
		// tab 0 to tab 2 shows tab 2 and hides tab 0 in the same commit.
		showFragment(index,transaction);
		hideFragment(currentTab, transaction);
		transaction.commit();
	}
	
	/**
	 * Maps 0 to bus, 1 to train and 2 to flight; any other index gives null.
	 */
	private Fragment getFragment(int index) {
		BaseFragment deleteService = null;
		switch (index) {
		case 0:
			deleteService = busFragment;
			break;
			
		case 1:
			deleteService = trainFragment;
			break;
			
		case 2:
			deleteService = flightFragment;
			break;
		default:
			break;
		}
		return deleteService;
	}
	
	private void hideFragment(int id, FragmentTransaction transaction) {
		// The bounds check keeps fragments.get from being called with -1 or with an index past the
		// last tab.
		if( currentTab != -1 && id < tabCount && id >= 0 ) {
			transaction.hide(fragments.get(id));
		}
	}

	private void showFragment(int id, FragmentTransaction transaction) {
		if( currentTab != -1 && id < tabCount && id >= 0 ) {
			transaction.show(fragments.get(id));
		}
	}

	@Override
	public void onClick(View view) {
		// Each tab layout selects its own index; selectTab ignores a click on the tab already
		// shown.
		if ( view == busLayout ) {
			selectTab(0);
		}else if ( view == trainLayout ) {
			selectTab(1);
		}else if ( view == flightLayout ) {
			selectTab(2);
		} 
	}

}
