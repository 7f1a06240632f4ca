/*
 * Hosts two tabs, traffic violation lookup and driver points lookup, as fragments in one content
 * frame. Clicking either tab layout calls selectTab, which clamps the index. On a change,
 * selectTab calls showTab to add fragments lazily and swap them in one transaction, then
 * updateTabBackground to highlight the tab and retitle the header. These methods share currentTab
 * and the fragments list. currentTab starts at -1, so the first selection only adds a fragment.
 */
package com.mivotro.shaoxing.ui.traffic.police;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.fragment.traffic.police.BreakRulesFragment;
import com.mivotro.shaoxing.fragment.traffic.police.PoliceDriveFragment;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询
 */
public class PoliceActivity extends InitHeaderBaseFragmentActivity implements View.OnClickListener {
    private final int tabCount = 2;
    private LinearLayout breakRulesLayout, pilotLayout;
    /**
     * initViews pre-fills the list with one null per tab so that get and set by index work; a null
     * slot means that tab's fragment has not been added yet.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * -1 means no tab has been shown yet; hideFragment and showFragment do nothing while it holds.
     */
    private int currentTab = -1;
    private BreakRulesFragment breakRulesFragment = new BreakRulesFragment();
    private PoliceDriveFragment pilotFragment = new PoliceDriveFragment();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_traffic_police);

        initHeader("违章查询");
        // The "tab" prefix and the count match the tags "tab0" and "tab1" that showTab gives to
        // added fragments.
        removeRestoredTabs(savedInstanceState, "tab", tabCount);
        initViews();
    }

    private void initViews() {
        breakRulesLayout = (LinearLayout) findViewById(R.id.break_rules);
        pilotLayout = (LinearLayout) findViewById(R.id.pilot_divide);
        breakRulesLayout.setOnClickListener(this);
        pilotLayout.setOnClickListener(this);
        for (int i = 0; i < tabCount; i ++) {
            fragments.add(i, null);
        }
        selectTab(0);
    }

    /**
     * 选择某一个Tab
     *
     * @param index 所要显示的Tab索引位置
     */
    private void selectTab(int index) {
        // An out-of-range index falls back to the first tab, and reselecting the current tab does
        // nothing.
        if (index >= tabCount || index < 0) {
            index = 0;
        }
        if (index != currentTab) {
            showTab(index);
            updateTabBackground(index);
            // currentTab is updated only after showTab, because showTab still needs the old value
            // to hide the previous fragment.
            currentTab = index;
        }
    }

    private void updateTabBackground(int index) {
        breakRulesLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        pilotLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (index == 0) {
            breakRulesLayout.setBackgroundResource(R.drawable.main_button_press_bg);
            initHeader("违章查询");
        } else if (index == 1) {
            pilotLayout.setBackgroundResource(R.drawable.main_button_press_bg);
            initHeader("驾驶员积分查询");
        }
    }


    /**
     * 切换FragmentTab
     */
    private void showTab(int index) {
        // Worked case: switching from tab 0 to tab 1 the first time adds fragment 1 tagged "tab1".
        // hideFragment(1) then shows fragment 1 and showFragment(0) hides fragment 0, and one
        // commit applies all three.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments.get(index) == null) {
            Fragment fragment = getFragment(index);
            fragments.set(index, fragment);
            ft.add(R.id.content_frame, fragments.get(index), "tab" + index);
        }

        hideFragment(index, ft);
        showFragment(currentTab, ft);
        ft.commit();
    }

    /**
     * 隐藏指定的Fragment
     *
     * @param index Fragment的索引值
     */
    private void hideFragment(int index, FragmentTransaction ft) {
        // Calls show on the fragment at index (showTab passes the newly selected tab), but only
        // once some tab has been shown before.
        if (currentTab != -1 && index < tabCount
                && index >= 0) {
            ft.show(fragments.get(index));
        }
    }

    /**
     * 显示指定的Fragment
     *
     * @param index Fragment的索引值
     */
    private void showFragment(int index, FragmentTransaction ft) {
        // Calls hide on the fragment at index, which showTab passes as the previously current tab.
        if (currentTab != -1 && index < tabCount
                && index >= 0) {
            ft.hide(fragments.get(index));
        }
    }

    /**
     * 获取指定索引的Fragment。
     *
     * @param index Fragment的索引值
     */
    private Fragment getFragment(int index) {
        // Returns the pre-built fragment for index 0 or 1, and null for any other index.
        BaseFragment fragment = null;
        if (index == 0) {
            fragment = breakRulesFragment;
        } else if (index == 1) {
            fragment = pilotFragment;
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == breakRulesLayout) {
            selectTab(0);
        } else if (v == pilotLayout) {
            selectTab(1);
        }
    }
}
