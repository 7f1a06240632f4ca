/*
 * Shows a two-tab weather screen, with one fragment per tab placed in the content frame. Taps on
 * the two tab layouts call selectTab. selectTab clamps the index, then switchFragment adds the
 * fragment the first time it is needed and shows it while hiding the previous one, all in one
 * transaction. updateTabBackground then highlights the chosen tab. currentTab holds the tab on
 * screen and stays -1 until the first selection.
 */
package com.mivotro.shaoxing.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.fragment.PmFragment;
import com.mivotro.shaoxing.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends InitHeaderBaseFragmentActivity implements View.OnClickListener {
	private Button rightBtn;
	private LinearLayout temperatureLayout, pm25Layout;
	private final int pageCount = 2;
	/**
	 * Slot i holds tab i's fragment once it has been added, and null before that.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * -1 means no tab has been shown yet; showFragment and hideFragment do nothing while it holds
	 * that value.
	 */
	private int currentTab = -1;
	private WeatherFragment temperatureFragment = new WeatherFragment();
	private PmFragment pm25Fragment = new PmFragment();

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.layout_weather);
		initHeader("天气预报");
		// Uses the same "tab" prefix and count as the tags switchFragment gives, so "tab0" and
		// "tab1" line up.
		removeRestoredTabs(paramBundle, "tab", pageCount);
		initViews();
	}

	// 初始化界面按钮
	private void initViews() {
		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		temperatureLayout = (LinearLayout) findViewById(R.id.temperture_layout);
		pm25Layout = (LinearLayout) findViewById(R.id.pm25_layout);
		temperatureLayout.setOnClickListener(this);
		pm25Layout.setOnClickListener(this);
		// Fills the list with nulls so that get and set by index in switchFragment work on an
		// otherwise empty list.
		for (int i = 0; i < pageCount; i++) {
			fragments.add(i, null);
		}
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		if (v == temperatureLayout) {
			selectTab(0);
		} else if (v == pm25Layout) {
			selectTab(1);
		}

	}

	// 选择tab页面
	private void selectTab(int paramInt) {
		// Indexes outside 0..1, such as 5 or -1, fall back to tab 0.
		if ((paramInt >= 2) || (paramInt < 0)) {
			paramInt = 0;
		}

		// Choosing the tab already on screen does nothing, so no transaction is started.
		if (paramInt != this.currentTab) {
			switchFragment(paramInt);
			this.updateTabBackground(paramInt);
			// Set only after switchFragment, because hideFragment reads the old value to know
			// which tab to hide.
			this.currentTab = paramInt;
		}
	}

	// tab页面切换
	private void switchFragment(int paramInt) {
		FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The first visit creates the fragment and adds it with tag "tab"+index; later visits
		// reuse the stored one.
		if (fragments.get(paramInt) == null) {
			fragments.set(paramInt, this.createFragment(paramInt));
			localFragmentTransaction.add(R.id.content_frame,
					fragments.get(paramInt), "tab" + paramInt);
		}
		showFragment(paramInt, localFragmentTransaction);
		// currentTab still holds the previous tab here; going from 0 to 1 shows 1 and hides 0.
		hideFragment(currentTab, localFragmentTransaction);
		localFragmentTransaction.commit();
	}

	private void updateTabBackground(int paramInt) {
		// Both tabs are reset to transparent first, so only the selected one keeps the pressed
		// background.
		this.temperatureLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		this.pm25Layout.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		switch (paramInt) {
		case 0:
			this.temperatureLayout
					.setBackgroundResource(R.drawable.main_button_press_bg);
			break;
		case 1:
			this.pm25Layout
					.setBackgroundResource(R.drawable.main_button_press_bg);
			break;
		default:
			break;
		}
	}

	// 按位置取对应的Fragment
	private Fragment createFragment(int paramInt) {
		// Returns the instances built with the activity, so each tab always maps to the same
		// object; any other index gives null.
		BaseFragment Fragment = null;
		switch (paramInt) {
		case 0:
			Fragment = temperatureFragment;
			break;
		case 1:
			Fragment = pm25Fragment;
			break;
		default:
			break;
		}
		return Fragment;
	}

	// 隐藏Fragment
	private void hideFragment(int paramInt, FragmentTransaction paramFragmentTransaction) {
		// On the first selection currentTab is -1, so nothing is hidden; the fragment just added
		// in the same transaction is visible by default.
		if ((currentTab == -1) || (paramInt >= 2) || (paramInt < 0)) {
			return;
		}
		paramFragmentTransaction.hide(fragments.get(paramInt));
		return;
	}

	// 显示Fragment
	private void showFragment(int paramInt, FragmentTransaction paramFragmentTransaction) {
		if ((currentTab == -1) || (paramInt >= 2) || (paramInt < 0)) {
			return;
		}
		paramFragmentTransaction.show(fragments.get(paramInt));
	}
}
