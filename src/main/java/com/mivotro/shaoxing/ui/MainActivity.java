/*
 * Shows three tab fragments in one content frame, adding each only once and afterwards just
 * showing or hiding it, so each keeps its state. onCreate wires the tab views, reclaims fragments
 * restored under the tags "tab0" to "tab2" and hides them, then selects tab 0. onClick maps the
 * clicked view to its index, and selectTab swaps the fragments and the tab highlight using
 * currentTab.
 */
package com.mivotro.shaoxing.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mivotro.shaoxing.common.base.BaseFragmentActivity;
import com.mivotro.shaoxing.fragment.LifeFragment;
import com.mivotro.shaoxing.fragment.MyLoveFragment;
import com.mivotro.shaoxing.fragment.TrafficFragment;

/**
 * 主界面：无线绍兴、交通、生活三个标签页，每页只添加一次，之后显示或隐藏
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 天气图标，按天气服务图片名"N.gif"中的N取 */
	public static int[] weatherIcons = new int[33];
	static {
		for (int i = 0; i < weatherIcons.length; i++) {
			weatherIcons[i] = ResourceIds.Drawable2.drawableA00 + i;
		}
	}

	private Fragment[] fragments = { new MyLoveFragment(), new TrafficFragment(), new LifeFragment() };
	private View[] tabs;
	/**
	 * -1 means nothing is shown yet, so the first selectTab neither returns early nor hides a
	 * fragment.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		tabs = new View[] { findViewById(R.id.tab_mylove), findViewById(R.id.tab_traffic), findViewById(R.id.tab_life) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragments.length; i++) {
				// After recreation the manager has already re-added the old fragments, so they
				// replace the fresh instances, which would otherwise be added a second time.
				Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
				if (restored != null) {
					fragments[i] = restored;
					transaction.hide(restored);
				}
			}
			transaction.commit();
		}
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.content_frame, fragments[index], "tab" + index);
		}
		if (currentTab != -1) {
			transaction.hide(fragments[currentTab]);
		}
		transaction.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		currentTab = index;
	}
}
