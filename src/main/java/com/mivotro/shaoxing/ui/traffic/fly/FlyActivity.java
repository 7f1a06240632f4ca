/*
 * Hosts two tabs in one content frame and switches between them by showing and hiding fragments. A
 * click on either header button goes through selectTab, which clamps the index and ignores the tab
 * already shown. It then runs switchFragment and updateButtons before recording currentTab. Each
 * fragments slot stays null until its tab is first chosen; then the pre-built fragment for that
 * slot is added with its index as tag.
 */
package com.mivotro.shaoxing.ui.traffic.fly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.common.base.InitHeaderBaseFragmentActivity;
import com.mivotro.shaoxing.fragment.traffic.fly.FlyBusFragment;
import com.mivotro.shaoxing.fragment.traffic.fly.FlyStubFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.map.AppLauncher;

import java.util.ArrayList;
import java.util.List;

public class FlyActivity extends InitHeaderBaseFragmentActivity implements View.OnClickListener
{	
	private final int tabCount = 2;
	private LinearLayout busButton;
	private LinearLayout ticketButton;
	
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * -1 means no tab has been shown yet, so the first selectTab(0) always passes the tab !=
	 * currentTab test.
	 */
	private int currentTab = -1;
	/**
	 * Both fragments are built along with the activity, and createFragment only hands out these
	 * instances, so a tab always gets the same object.
	 */
	private FlyBusFragment busFragment = new FlyBusFragment();
	private FlyStubFragment ticketFragment = new FlyStubFragment();	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_fly);
		initViews();
	}
	
	
	private void initViews() {
		busButton = (LinearLayout)findViewById(R.id.fly_bus);
		ticketButton = (LinearLayout)findViewById(R.id.fly_seach);				
		busButton.setOnClickListener(this);
		ticketButton.setOnClickListener(this);	
		
		//先用null占位，Fragment在首次切换时创建
		for (int i = 0; i < tabCount; i++) {			
			// The list must hold exactly tabCount slots, because switchFragment uses get/set by
			// index. A null slot means that tab's fragment has not been created yet.
			// Fragments restored after recreation are removed so each tab is added only once.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null) {
				getSupportFragmentManager().beginTransaction().remove(restored).commit();
			}
			fragments.add(i,null);
		}	
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		if(v == busButton){
			selectTab(0);
		}else if(v == ticketButton){
			// The tab switch is committed first, then AppLauncher.launchApp gets this activity, a
			// package name, an activity class name and a package file address.
			selectTab(1);
			//跳转到机票查询应用
			AppLauncher.launchApp(this, 
					"com.flightmanager.view", 
					"com.flightmanager.view.Loading", 
				    "http://gdown.baidu.com/data/wisegame/745ee29e973385ac/hangbanguanjia_69.apk");
			
		}
	}
	

	/**
	 * 根据tab位置来设置相应的fragment
	 * @param tab
	 */
	private void selectTab(int tab) {
		// Any out-of-range index falls back to tab 0; for example selectTab(5) and selectTab(-1)
		// both end up showing tab 0.
		if (tab >= tabCount || tab < 0) {
			tab = 0;
		}
		if(tab != currentTab){
			//边界检查完后，就进行切换
			switchFragment(tab);
			updateButtons(tab);		
			// Set only after switchFragment, because that method reads the old value to pick the
			// outgoing tab.
			currentTab = tab;
		}
	}
	
	
	private void switchFragment(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//第一次点击显示的时候，建立相对应的Fragment
		if (fragments.get(index) == null) {		
			fragments.set(index, createFragment(index));
			transaction.add(R.id.content_frame, fragments.get(index), String.valueOf(index));
		}	
		//处理需要切换到的Fragment
		hideFragment(index, transaction);
		//处理当前的Fragment
		showFragment(currentTab, transaction);
		transaction.commit();
	}

	/**
	 * 根据index来改变按钮的样式
	 * @param index
	 */
	private void updateButtons(int index) {
		// Both buttons are reset to transparent first so only the selected one keeps the pressed
		// background; an index other than 0 or 1 leaves both plain and the header unchanged.
		busButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		ticketButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		if (index == 0) {
			busButton.setBackgroundResource(R.drawable.main_button_press_bg);
			initHeader("机场巴士查询");
			
		} else if (index == 1) {
			ticketButton.setBackgroundResource(R.drawable.main_button_press_bg);
			initHeader("机票查询");
		}
		
	}
	/**
	 * 根据索引创建相应的Fragment
	 * @param id
	 * @return
	 */
	private Fragment createFragment(int id){		
		BaseFragment fragment = null;		
		if(id == 0){
			fragment = busFragment;
		}else if(id == 1){
			fragment = ticketFragment;
		}	
		return fragment;
	}	
	
	private void hideFragment(int index,FragmentTransaction transaction ){
		//currentTab = -1表示初次执行该方法
		if(currentTab != -1 && index < tabCount && index >= 0){
			// Shows the fragment at index, which switchFragment passes as the incoming tab; on the
			// very first switch nothing runs here, and the newly added fragment is visible anyway.
			transaction.show(fragments.get(index));
		}		
	}
	
	private void showFragment(int index,FragmentTransaction transaction){
		if(currentTab != -1 && index < tabCount && index >= 0){
			// Hides the fragment at index, which switchFragment passes as the old currentTab;
			// going from tab 0 to tab 1 hides slot 0 here.
			transaction.hide(fragments.get(index));
		}		
	}
}
