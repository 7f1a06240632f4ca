/*
 * Shows a grid of ten service tiles and opens the matching activity when one is tapped.
 * onCreateView inflates the layout, sets the header title and calls initViews, which copies titles
 * and iconIds into two parallel lists, gives the title list to an ItemAdapter and wires the click
 * listener. The binder reads the icon at the same position as the title, so titles, iconIds and
 * the branches of openModule must stay in the same order. openModule records the tapped title in
 * ShaoXingApp.selectedAppName before starting the activity.
 */
package com.mivotro.shaoxing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderBaseFragment;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.bianmin.BianMinMainActivity;
import com.mivotro.shaoxing.ui.jingping.JingPingActivity;
import com.mivotro.shaoxing.ui.life.funds.FundSearchActivity;
import com.mivotro.shaoxing.ui.life.shebao.SocialSecurityActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceSearchActivity;
import com.mivotro.shaoxing.ui.registration.RegistrationMainActivity;
import com.mivotro.shaoxing.ui.shuidian.ShuiDianActivity;
import com.mivotro.shaoxing.ui.telnumber.NumberQueryActivity;
import com.mivotro.shaoxing.ui.today.TodayActivity;
import com.mivotro.shaoxing.ui.yuetao.YueTaoActivity;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends InitHeaderBaseFragment{
	public static boolean enabled=true;
	private GridView gridView;
	private Chronometer chronometer;
	
	/**
	 * Drawable ids in tile order; entry i is the icon for titles[i] and for branch i of
	 * openModule.
	 */
	private	int [] iconIds = {R.drawable.life_tao_img,R.drawable.life_phone_img,R.drawable.life_price_img,
			R.drawable.life_fund_img,R.drawable.life_social_img,R.drawable.life_wea_img,
			R.drawable.life_convenience_img, R.drawable.life_redian_img, R.drawable.life_yuyue_img,R.drawable.life_jingping_img
			};
	/**
	 * Tile labels; an index into this array is the shared key for the adapter, the icon list and
	 * openModule.
	 */
	private String []  titles = { "越淘卡","常用电话","物价查询","公积金","社保查询","水电煤查询","便民服务","今日热点","挂号取单","应用推荐"};
	/**
	 * Rebuilt on every initViews call; this is the list the adapter receives, so grid positions
	 * are indices into it.
	 */
	private List<Object> titleList = new ArrayList<Object>();
	/**
	 * Holds the icon ids boxed as Integer but typed Object, which is why the binder converts them
	 * back through toString.
	 */
	private List<Object> iconList = new ArrayList<Object>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against
		// container here.
		View view = inflater.inflate(R.layout.layout_fragment_life, null,false);
		this.initHeaderView(view, "生活");
		initViews(view);
		return view;
	}

	
	public void initViews(View view) {
		chronometer = (Chronometer) view.findViewById(R.id.chronometer);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		this.titleList = new ArrayList<Object>();
		// Copies titles one by one so the adapter gets a List rather than the array.
		for (int i = 0; i < this.titles.length; i++) {
			titleList.add(titles[i]);
		}
		
		this.iconList = new ArrayList<Object>();
		// Bounded by titles.length, not iconIds.length, so iconIds must have at least as many
		// entries as titles or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < this.titles.length; i++) {
			iconList.add(iconIds[i]);
		}
		gridView.setAdapter(new ItemAdapter(this.getActivity(), this.titleList, R.layout.layout_gridview_item, new ItemAdapter.ItemBinder() {
			@Override
			public void bindView(View view, List<Object> dataList, int position) {
				LinearLayout bgLayout = (LinearLayout) view.findViewById(R.id.bg_layout);
				TextView functionTxt = (TextView) view.findViewById(R.id.function_txt);
				ImageView functionImg = (ImageView) view.findViewById(R.id.function_img);
				
				functionTxt.setText(dataList.get(position).toString());
				// Turns the boxed Object back into an int resource id by way of its string form.
				functionImg.setImageResource(Integer.parseInt(iconList.get(position).toString()));
				// Changes the existing layout params object of the tile background on each bind,
				// so recycled tile views get the same scaled height.
				bgLayout.getLayoutParams().height = DimenUtil.scaleHeight(358.0f);
				functionTxt.setTextSize(DimenUtil.scaleDensity(36.0f));
			}
		}));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position equals the index in titles because the adapter is backed by
				// titleList in the same order.
				openModule(position);
			}
		});
		
	}


	// 模块跳转切换
	public void openModule(int position) {
		// Set before the branch chain, so the name is recorded even for a position that matches no
		// branch; an index past the end of titles throws here first.
		ShaoXingApp.selectedAppName = titles[position];
		// Each branch starts an explicit Intent for one activity; a position outside 0 to 9 starts
		// nothing.
		if (position == 0) {
			Intent intent = new Intent(getActivity(),	YueTaoActivity.class);//越淘卡
			startActivity(intent);
		}else if (position == 1) {
			Intent intent = new Intent(getActivity(),	NumberQueryActivity.class);//常用电话
			startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent(getActivity(),	PriceSearchActivity.class);//物价查询
			startActivity(intent);
		} else if (position == 3) {
			Intent intent = new Intent(getActivity(),	FundSearchActivity.class);//公积金
			startActivity(intent);
		} else if (position == 4) {
			Intent intent = new Intent(getActivity(),	SocialSecurityActivity.class);//社保查询
			startActivity(intent);
		}  else if (position == 5) {
			Intent intent = new Intent(getActivity(),	ShuiDianActivity.class);//水电煤查询
			startActivity(intent);
		}else if (position == 6) {
			Intent intent = new Intent(getActivity(),	BianMinMainActivity.class);//便民服务
			startActivity(intent);
		} else if (position == 7) {
			Intent intent = new Intent(getActivity(),	TodayActivity.class);//今日热点
			startActivity(intent);
		}  else if (position == 8) {
			Intent intent = new Intent(getActivity(),	RegistrationMainActivity.class);//挂号取单
			startActivity(intent);
		}
		  else if (position == 9) {
				Intent intent = new Intent(getActivity(),	JingPingActivity.class);//应用推荐
				startActivity(intent);
		}
	}
}
