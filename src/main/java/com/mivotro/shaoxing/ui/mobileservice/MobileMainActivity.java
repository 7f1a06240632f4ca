/*
 * Hosts three tab fragments in one content frame and switches between them with three text tabs.
 * onCreate deals with fragments restored under "tab" tags. Then initViews builds the fragments,
 * fills the list with one null per tab and opens tab 0. selectTab clamps the index, ignores a
 * repeat, and runs switchFragment and then updateTabs before it records currentTab. A fragment is
 * added on its first selection and is only shown or hidden after that, so each keeps its instance;
 * the fragments list and currentTab are the state every step shares.
 */
package com.mivotro.shaoxing.ui.mobileservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.fragment.mobile.HandBusinessHallFragment;
import com.mivotro.shaoxing.fragment.mobile.MobileRechargeFragment;
import com.mivotro.shaoxing.fragment.mobile.UpcomingActivitiesFragment;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动服务主界面
 * 
 * 
 */
public class MobileMainActivity extends InitHeaderBaseFragmentActivity
		implements View.OnClickListener {

	/**
	 * Bounds every index check and sizes both the fragments list and the restored-tab cleanup.
	 */
	private final int tabCount = 3;

	private HandBusinessHallFragment businessHallFragment;
	private MobileRechargeFragment phoneRechargeFragment;
	private UpcomingActivitiesFragment latestActivitiesFragment;
	/**
	 * A slot stays null until its tab's fragment has been added to a transaction; after that it
	 * holds that instance.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * -1 means nothing is shown yet, which makes the show and hide helpers skip their calls on the
	 * first switch.
	 */
	private int currentTab = -1;

	private TextView hallTab;
	private TextView rechargeTab;
	private TextView activityTab;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_mobileservice);
		initHeader("移动服务");
		// Gets the same "tab" prefix that switchFragment uses for tags, and the tab count, so
		// fragments restored after recreation are handled before initViews adds new ones.
		removeRestoredTabs(savedInstanceState, "tab", tabCount);
		initViews();
	}

	private void initViews() {
		hallTab = (TextView) findViewById(R.id.pbf_txt);
		rechargeTab = (TextView) findViewById(R.id.pff_txt);
		activityTab = (TextView) findViewById(R.id.uaf_txt);

		businessHallFragment = new HandBusinessHallFragment();
		phoneRechargeFragment = new MobileRechargeFragment();
		latestActivitiesFragment = new UpcomingActivitiesFragment();

		hallTab.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);
		activityTab.setOnClickListener(this);

		// The nulls are needed because set by index on an empty ArrayList would throw
		// IndexOutOfBoundsException.
		for (int i = 0; i < tabCount; i++)
			fragments.add(i, null);
		selectTab(0);// 默认加载营业厅
	}

	@Override
	public void onClick(View v) {
		if (v == hallTab) {
			selectTab(0);
		} else if (v == rechargeTab) {
			selectTab(1);
		} else if (v == activityTab) {
			selectTab(2);
		}
	}

	private void selectTab(int tabIdx) {
		// An out-of-range index falls back to 0 (for example 5 becomes 0), and reselecting the
		// current tab returns early, so no transaction is made and the header is not reset.
		int newTab = tabIdx < tabCount && tabIdx >= 0 ? tabIdx : 0;
		if (newTab == currentTab)
			return;
		// Must run before currentTab is updated, because switchFragment hides the fragment at the
		// old currentTab.
		switchFragment(newTab);
		updateTabs(newTab);
		currentTab = newTab;
	}

	private void updateTabs(int position) {
		System.out.println("状态发生改变");
		hallTab.setBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		rechargeTab.setBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		activityTab.setBackgroundColor(this.getResources().getColor(
				R.color.transparent));

		// Every tab has already been cleared to transparent, so exactly one tab is highlighted and
		// the header title follows it.
		if (position == 0) {
			hallTab.setBackgroundResource(R.drawable.btn_blue_bg);
			initHeader("掌上营业厅");
		} else if (position == 1) {
			rechargeTab.setBackgroundResource(R.drawable.btn_blue_bg);
			initHeader("话费易充值");
		} else if (position == 2) {
			activityTab.setBackgroundResource(R.drawable.btn_blue_bg);
			initHeader("最新活动");
		}
	}

	private void switchFragment(int tabIdx) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// On first use the prebuilt fragment is stored and added with tag "tab" plus its index,
		// for example "tab1".
		if (fragments.get(tabIdx) == null) {
			fragments.set(tabIdx, getFragment(tabIdx));
			System.out.println(ft.toString() + "   " + tabIdx);
			ft.add(R.id.mobile_content_frame, fragments.get(tabIdx), "tab" + tabIdx);
		}
		// Switching from 0 to 2 adds tab 2, shows it and hides tab 0. On the very first call both
		// helpers skip, and the newly added fragment is visible as added.
		showFragment(tabIdx, ft);
		hideFragment(currentTab, ft);
		ft.commit();
	}

	/**
	 * Maps an index to one of the fragments created in initViews; any other index yields null.
	 */
	private Fragment getFragment(int idx) {
		BaseFragment fragment = null;
		if (idx == 0) {
			fragment = businessHallFragment;
		} else if (idx == 1) {
			fragment = phoneRechargeFragment;
		} else if (idx == 2) {
			fragment = latestActivitiesFragment;
		}
		return fragment;
	}

	/**
	 * In switchFragment the index passed here is currentTab itself, so the range check stops a
	 * hide when no tab has been shown yet.
	 */
	private void hideFragment(int idx, FragmentTransaction ft) {
		if (currentTab != -1 && idx < tabCount && idx >= 0)
			ft.hide(fragments.get(idx));
	}

	private void showFragment(int idx, FragmentTransaction ft) {
		if (currentTab != -1 && idx < tabCount && idx >= 0)
			ft.show(fragments.get(idx));
	}
}
