/*
 * Hosts three tabs, switched by the ticket, phone and order buttons, in one content frame. It uses
 * a lazy scheme: each fragment is a field created up front and is added under the tag "tab" plus
 * its index the first time its tab is chosen. After that, tabs are only shown or hidden within one
 * transaction. currentIndex starts at -1, so the first switch only adds a fragment. Switching to
 * the third tab also shows a toast.
 */
package com.mivotro.shaoxing.ui.traffic.passenger;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.fragment.traffic.passenger.BlankFragment;
import com.mivotro.shaoxing.fragment.traffic.passenger.TicketQueryFragment;
import com.mivotro.shaoxing.fragment.traffic.passenger.TrafficStationFragment;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PassengerActivity extends InitHeaderBaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout ticketButton;
	private LinearLayout phoneButton;
	private LinearLayout orderButton;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private int currentIndex = -1;
	/**
	 * Sets both the size of the fragments list and the range of valid indexes in switchTab.
	 */
	private final int pageCount = 3;
	private BlankFragment orderFragment = new BlankFragment();
	private TrafficStationFragment phoneFragment = new TrafficStationFragment();
	private TicketQueryFragment ticketFragment = new TicketQueryFragment();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_passenger);
		initHeader("长途客运");
		// The "tab" prefix and count match the tags that switchFragment gives each added fragment.
		removeRestoredTabs(savedInstanceState, "tab", pageCount);
		initViews();
	}

	private void initViews() {
		ticketButton = (LinearLayout) findViewById(R.id.passenger_tickent);
		phoneButton = (LinearLayout) findViewById(R.id.prassenger_phone);
		orderButton = (LinearLayout) findViewById(R.id.prassenger_order);

		ticketButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);

		for (int i = 0; i < pageCount; i++) {
			fragments.add(i, null);
		}
		switchTab(0);
	}

	private void switchTab(int index) {
		// Any index outside 0 to 2 becomes 0. Choosing the visible tab is ignored, so the tab-2
		// toast appears only when switching to that tab from another.
		if (index >= pageCount || index < 0) {
			index = 0;
		}
		if (index != currentIndex) {
			switchFragment(index);
			updateTabState(index);
			// Set last, because hideFragment inside switchFragment uses currentIndex as the tab
			// being left.
			currentIndex = index;
		}
	}

	private void updateTabState(int index) {
		// All three backgrounds are cleared first, so only the selected button keeps the pressed
		// background.
		ticketButton
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		phoneButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		orderButton.setBackgroundColor(getResources().getColor(R.color.transparent));

		switch (index) {
		case 0:
			ticketButton.setBackgroundResource(R.drawable.main_button_press_bg);
			break;
		case 1:
			phoneButton.setBackgroundResource(R.drawable.main_button_press_bg);
			break;
		case 2:
			orderButton.setBackgroundResource(R.drawable.main_button_press_bg);
			// Shown on each switch to tab 2, in addition to displaying its fragment.
			Toast.makeText(PassengerActivity.this, "工程师正在加班搬砖中，尽请期待！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void switchFragment(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A null slot means this tab has never been shown; once it is filled and added, later
		// switches only show or hide it.
		if (fragments.get(index) == null) {
			fragments.set(index, createFragment(index));
			transaction.add(R.id.content_frame, fragments.get(index), "tab" + index);
		}
		showFragment(index, transaction);
		// On the very first switch both calls are skipped because currentIndex is still -1.
		hideFragment(currentIndex, transaction);
		transaction.commit();
	}

	private Fragment createFragment(int index) {
		Fragment fragment = null;
		switch (index) {
		case 0:
			fragment = ticketFragment;
			break;
		case 1:
			fragment = phoneFragment;
			break;
		case 2:
			fragment = orderFragment;
			break;
		}
		return fragment;
	}

	private void hideFragment(int index, FragmentTransaction transaction) {
		if (currentIndex != -1) {
			if (index < pageCount && index >= 0) {
				transaction.hide(fragments.get(index));
			}
		}
	}

	private void showFragment(int index, FragmentTransaction transaction) {
		// The test is on currentIndex; index itself is already in range because switchTab clamps
		// it.
		if (currentIndex != -1) {
			if (index < pageCount && index >= 0) {
				transaction.show(fragments.get(index));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only the three registered buttons change tabs.
		if (v == ticketButton) {
			switchTab(0);
		} else if (v == phoneButton) {
			switchTab(1);
		} else if (v == orderButton) {
			switchTab(2);
		}
	}
}
