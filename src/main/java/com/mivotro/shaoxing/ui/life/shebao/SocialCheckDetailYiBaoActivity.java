/*
 * Shows a person's medical-insurance account: a summary (year, amount paid this year, actual
 * balance) and a scrollable list of account transactions, both fetched by POST using the name and
 * ID number that SocialSecurityActivity stores in ShaoXingApp.locationName and
 * ShaoXingApp.locationAddress after a successful search. LoadBaseInfoTask fills the three header
 * TextViews once, while LoadDetailTask runs at start and again whenever the list is scrolled to
 * its end. Paging always asks for page 1 with a pageSize that grows by 7 each time, so each load
 * replaces detailList with a longer copy of the same list. Every successful detail load rebuilds
 * the adapter through setupDetailList and jumps back to scrollPosition.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.shebao.YiBaoJiBenInfo;
import com.mivotro.shaoxing.entity.shebao.YiBaoXiangXiInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialCheckDetailYiBaoActivity extends InitHeaderActivity
		implements View.OnClickListener {

	
	private LinearLayout container;
	private List<Object> baseInfoList = new ArrayList<Object>();
	/**
	 * Replaced, not appended to, by each detail request; setupDetailList binds whatever list this
	 * field holds at the time it runs.
	 */
	private List<Object> detailList = new ArrayList<Object>();
	private TextView annualText;
	private TextView payText;
	private TextView balanceText;
	private ListView detailListView;
	/**
	 * Number of rows requested from page 1; starts at 7 and grows by 7 per scroll-to-end load,
	 * e.g. 7, then 14, then 21.
	 */
	private int pageSize = 7;
	/**
	 * Set to false once a load returns fewer rows than asked for, or returns null without a null
	 * response body; after that, scrolling to the end starts no more requests.
	 */
	private boolean hasMore = true;
	/**
	 * Last visible row when a further load was started, restored by setupDetailList so the rebuilt
	 * list does not jump back to the top.
	 */
	private int scrollPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_life_socialyibao2);
		initHeader("医保信息");
		initViews();
	}

	private void initViews() {
		
		container = (LinearLayout)findViewById(R.id.linear);
		LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams)container.getLayoutParams();
		ps.height = DimenUtil.scaleHeight(ps.height);
		
		annualText = (TextView)findViewById(R.id.yibao_niandu_txt);
		annualText.setTextSize(DimenUtil.scaleDensity(54));
		payText = (TextView)findViewById(R.id.yibao_zhifu_txt);
		payText.setTextSize(DimenUtil.scaleDensity(36));
		balanceText = (TextView)findViewById(R.id.yibao_shijiyuE_txt);
		balanceText.setTextSize(DimenUtil.scaleDensity(36));
		
		detailListView = (ListView)findViewById(R.id.listView1);
		
		// Both requests run in the background and finish in either order; setupDetailList is
		// called right away on the empty list so the ListView has an adapter and scroll listener
		// before any data arrives.
		new LoadBaseInfoTask().execute(new Void[0]);
		new LoadDetailTask().execute(new Void[0]);
		setupDetailList();
	}
	
	/**
	 * Builds a new CommonAdapter over the current detailList and registers the scroll listener
	 * again. Called on every successful detail load, because requestDetails swaps detailList for a
	 * new list that the old adapter does not see.
	 */
	private void setupDetailList() {
		detailListView.setAdapter(new CommonAdapter(this, detailList,R.layout.layout_life_socialyibao2_item,
				new CommonAdapter.ItemBinder() {

					@Override
					public void bindItem(View view, List<Object> dataList, int position) {
						YiBaoXiangXiInfo info = (YiBaoXiangXiInfo)dataList.get(position);
						
						TextView dateTxt = (TextView)view.findViewById(R.id.yibao_time_txt);
						dateTxt.setTextSize(DimenUtil.scaleDensity(36));
						
						TextView typeTxt = (TextView)view.findViewById(R.id.yibao_type_txt);
						typeTxt.setTextSize(DimenUtil.scaleDensity(45));
						
						TextView inTxt = (TextView)view.findViewById(R.id.yibao_shouru_txt);
						inTxt.setTextSize(DimenUtil.scaleDensity(36));
						
						TextView outTxt = (TextView)view.findViewById(R.id.yibao_zhichu_txt);
						outTxt.setTextSize(DimenUtil.scaleDensity(36));
						
						TextView yeTxt = (TextView)view.findViewById(R.id.yibao_yue_txt);
						yeTxt.setTextSize(DimenUtil.scaleDensity(36));
						
						// Each row shows the date, the item name, income, expense and balance,
						// with surrounding whitespace trimmed from the server values.
						dateTxt.setText(info.getRiqi().trim());
						typeTxt.setText(info.getXiangmu().trim());
						inTxt.setText("账户收入："+info.getShouru().trim());
						outTxt.setText("账户支出："+info.getZhichu().trim());
						yeTxt.setText("实际账户余额："+info.getYuE().trim());
					}
				}));
		
		detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only reacts when scrolling stops with the last row visible. For example,
					// with 7 rows loaded, last visible position 6 equals getCount() - 1, so a load
					// for 14 rows starts.
					if (detailListView.getLastVisiblePosition() == (detailListView.getCount() - 1)) {
						if (hasMore) {
							pageSize = pageSize + 7;
							scrollPosition = detailListView.getLastVisiblePosition();
							new LoadDetailTask().execute(new Void[0]);
						} 
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		// Restores the position saved before the load; on the first call it is 0.
		detailListView.setSelection(scrollPosition);
	}
	
	@Override
	public void onClick(View v) {

	}

	private class LoadBaseInfoTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// AsyncTask is used as a raw type, so params and the result pass through as Object and
			// are cast back to their real types here and in onPostExecute.
			return requestBaseInfo((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBaseInfo((List<Object>) result);
		}

		@SuppressWarnings({ "static-access", "null-access" })
		protected List<Object> requestBaseInfo(Void... params) {
			Map<String, String> postMap = new HashMap<String, String>();
			// The server receives the stored name under "name" and the stored ID number under
			// "idCard".
			postMap.put("name", ShaoXingApp.locationName);
			postMap.put("idCard", ShaoXingApp.locationAddress);
			baseInfoList = new ArrayList<Object>();
			try {
				String jsondata = HttpUtil
						.sendRequest("http://portal.example/wisdomShaoXin/interface/medical_shebao.jsp", postMap,
										"utf-8");

				baseInfoList = JsonUtil.parseList(jsondata, YiBaoJiBenInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request or failed parse returns null, which showBaseInfo reports as no
				// data.
				baseInfoList = null;
				System.out.println("获取数据异常或解析错误");
			}
			return baseInfoList;
		}

		protected void showBaseInfo(List<Object> result) {
			super.onPostExecute(result);
			// Only the first record is shown; an empty or null list shows the "暂无数据" tip instead.
			if (result != null && result.size() > 0) {
				YiBaoJiBenInfo info = (YiBaoJiBenInfo)result.get(0);
				annualText.setText(info.getNiandu().trim());
				payText.setText("本年度支付："+info.getZhifu().trim());
				balanceText.setText("实际账户余额："+info.getShijianyuE().trim());
			} else {
				DateUtil.showYueyuTip(SocialCheckDetailYiBaoActivity.this, "暂无数据");
			}
		}
	}
	
	private class LoadDetailTask extends AsyncTask {
		/**
		 * True only when the request returned a null body; a thrown exception leaves it false.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(SocialCheckDetailYiBaoActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestDetails((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDetailsLoaded((List<Object>) result);
		}

		@SuppressWarnings({ "static-access", "null-access" })
		protected List<Object> requestDetails(Void... params) {
			Map<String, String> postMap = new HashMap<String, String>();
			postMap.put("name", ShaoXingApp.locationName);
			postMap.put("idCard", ShaoXingApp.locationAddress);
			// The page number is always 1, so a larger pageSize fetches the earlier rows again
			// together with new ones.
			postMap.put("pagenum", "1");
			postMap.put("pagesize", pageSize + "");
			detailList = new ArrayList<Object>();
			try {
				String jsondata = HttpUtil
						.sendRequest("http://portal.example/wisdomShaoXin/interface/medical_detail_shebao.jsp", postMap,
										"utf-8");
				System.out.println("医保信息详细 == "+jsondata);
				failed = jsondata == null;
				detailList = JsonUtil.parseList(jsondata, YiBaoXiangXiInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				detailList = null;
				System.out.println("获取数据异常或解析错误");
			}
			return detailList;

		}

		protected void onDetailsLoaded(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// The list has ended when fewer rows come back than were asked for. On the first load
			// (pageSize 7) this just shows the rows. On a later load, e.g. 10 rows for pageSize
			// 14, it shows them, stops paging and shows the "最后一项了" tip.
			if (result != null && result.size() < pageSize) {
				if (pageSize == 7) {
					setupDetailList();
				} else {
					setupDetailList();
					hasMore = false;
					DateUtil.showYueyuTip(SocialCheckDetailYiBaoActivity.this, "最后一项了");
				}
			} else {
				// Reached with a full page or with null. A full page is shown and paging stays on.
				// A null result caused by a null body undoes the last step of 7 so the next scroll
				// asks for the same size again. Any other null result ends paging.
				if (result != null && result.size() > 0) {
					setupDetailList();
				} else if (failed) {
					if (pageSize > 7) {
						pageSize = pageSize - 7;
					}
					DateUtil.showYueyuTip(SocialCheckDetailYiBaoActivity.this, "获取数据异常或解析错误");
				} else {
					hasMore = false;
					DateUtil.showYueyuTip(SocialCheckDetailYiBaoActivity.this, "最后一项了");
				}
			}
		}
	}

}
