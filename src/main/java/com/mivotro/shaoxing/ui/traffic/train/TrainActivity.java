/*
 * Switches between two fragment tabs in one content frame. Both fragments are built in the
 * constructor, and each is added to content_frame with the tag "tab" plus its index the first time
 * it is selected. Each switch hides the previous fragment in the same transaction and then
 * restyles the tab buttons and the header title.
 */
package com.mivotro.shaoxing.ui.traffic.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.fragment.traffic.CheckTrainFragment;
import com.mivotro.shaoxing.fragment.traffic.TrainBuyFragment;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

public class TrainActivity extends InitHeaderBaseFragmentActivity implements
		OnClickListener {
	private LinearLayout lookLayout, buyLayout;

	private final int tabCount = 2;
	/**
	 * A slot holds null until its tab is first shown, and the index is the tab number.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * -1 means no tab is shown yet, so showFragment and hideFragment do nothing and the first
	 * transaction only adds.
	 */
	private int currentTab = -1;

	private CheckTrainFragment lookFragment;

	private TrainBuyFragment buyFragment;

	public TrainActivity() {
		lookFragment = new CheckTrainFragment();
		buyFragment = new TrainBuyFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_traffic);
		initHeader("查票");
		// Runs before initViews, which adds fragments under the same "tab" tag prefix.
		removeRestoredTabs(savedInstanceState, "tab", tabCount);
		initViews();
	}

	private void initViews() {
		lookLayout = (LinearLayout) findViewById(R.id.traffic_look_layout);
		buyLayout = (LinearLayout) findViewById(R.id.traffic_buy_layout);

		lookLayout.setOnClickListener(this);
		buyLayout.setOnClickListener(this);

		for (int i = 0; i < tabCount; i++) {
			// Filled with nulls because List.set in showTab needs the index to exist.
			fragments.add(i, null);
		}

		selectTab(0);
	}

	@Override
	public void onClick(View view) {

		if (view == lookLayout) {
			selectTab(0);
		} else if (view == buyLayout) {
			selectTab(1);
		}
	}

	private void selectTab(int index) {
		// Falls back to tab 0 for an index out of range. Re-selecting the current tab returns
		// before any transaction is built.
		if (index >= tabCount || index < 0) {
			index = 0;
		}

		if (index == currentTab) {
			return;
		}

		showTab(index);
		updateTabStyle(index);
		// Updated only after showTab, which still needs the old value to hide the previous
		// fragment.
		currentTab = index;
	}

	private void showTab(int i) {

		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

		// Example: selectTab(0) adds tab0 while currentTab is -1, so show and hide are skipped. A
		// later selectTab(1) adds tab1, shows it and hides tab0.
		if (fragments.get(i) == null) {

			fragments.set(i, createFragment(i));

			ft.add(R.id.content_frame, fragments.get(i), "tab" + i);
		}

		showFragment(i, ft);
		hideFragment(currentTab, ft);

		ft.commit();
	}

	private void updateTabStyle(int index) {
		// Both backgrounds are cleared first so that only the selected tab keeps the pressed
		// background.
		lookLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		buyLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		if (index == 0) {
			lookLayout
					.setBackgroundResource(R.drawable.main_button_press_bg);
			initHeader("查票");
		} else if (index == 1) {
			buyLayout
					.setBackgroundResource(R.drawable.main_button_press_bg);
			initHeader("购票网点");
		}
	}

	private Fragment createFragment(int index) {
		BaseFragment fragment = null;

		if (index == 0) {
			fragment = lookFragment;
		} else if (index == 1) {
			fragment = buyFragment;
		}
		return fragment;
	}

	private void showFragment(int i, FragmentTransaction transaction) {
		if (currentTab != -1 && i < tabCount && i >= 0) {
			transaction.show(fragments.get(i));
		}
	}

	private void hideFragment(int i, FragmentTransaction transaction) {
		if (currentTab != -1 && i < tabCount && i >= 0) {
			transaction.hide(fragments.get(i));
		}
	}
}
