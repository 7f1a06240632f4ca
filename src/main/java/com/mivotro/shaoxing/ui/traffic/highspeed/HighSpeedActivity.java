/*
 * Shows a list of live highway traffic reports fetched once when the screen is created, plus a
 * button that opens the toll search screen. A background task requests the reports; only a
 * non-empty parsed list is stored in trafficList and bound through ItemAdapter, otherwise a tip is
 * shown. Each row splits the report title at its first 日 character into a time part and a
 * description.
 */
package com.mivotro.shaoxing.ui.traffic.highspeed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.GaosushishiInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighSpeedActivity extends InitHeaderActivity implements View.OnClickListener {
	private ListView listView;
	private LinearLayout searchButton;
	private TextView searchText;

	/**
	 * Set only from a non-empty task result; the row binder reads it by position.
	 */
	private List<Object> trafficList;
	private ItemAdapter trafficAdapter;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_highspeed);
		initHeader("高速路况");
		initViews();
	}

	/**加载控件*/
	private void initViews() {
		listView = (ListView) findViewById(R.id.highspeed_list);
		searchButton = (LinearLayout) findViewById(R.id.highspeed_search_btn);
		searchText = (TextView) findViewById(R.id.highspeed_search_txt);
		
		searchButton.setOnClickListener(this);
		adjustSizes();
		//连接服务器获取最新的高速路信息
		new LoadTrafficTask().execute();
	}

	private void adjustSizes() {
		searchButton.getLayoutParams().height=DimenUtil.scaleHeight(160.0F);
		// This scales a fixed 54 rather than the size the view already has.
		searchText.setTextSize(DimenUtil.scaleDensity(54.0F));
	}

	/**初始化ADAPTER来展示列表界面*/
	private void initAdapter() {
		// The adapter is created once; later calls leave the existing one in place.
		if (trafficAdapter == null) {
			trafficAdapter = new ItemAdapter(this, trafficList,
					R.layout.layout_highspeed_item, new ItemAdapter.ItemBinder() {
						@Override
						public void bindView(View rowView, List<Object> list, int pos) {
							LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.highspeed_item_layout);
							TextView detailText = (TextView) rowView.findViewById(R.id.highspeed_detail_txt);
							TextView addressText = (TextView) rowView.findViewById(R.id.highspeed_address_txt);
							TextView timeText = (TextView) rowView.findViewById(R.id.highspeed_time_txt);
							
							((LinearLayout.LayoutParams) layout.getLayoutParams()).height=DimenUtil.scaleHeight(300.0F);
							detailText.setTextSize(DimenUtil.scaleDensity(45.0F));
							addressText.setTextSize(DimenUtil.scaleDensity(36.0F));
							timeText.setTextSize(DimenUtil.scaleDensity(36.0F));
							
							GaosushishiInfo temp = (GaosushishiInfo) trafficList.get(pos);
							// The title is split at the first 日: text after it is the detail and
							// text up to and including it is the time, e.g. "5月3日事故" gives "事故"
							// and "5月3日". With no 日, indexOf returns -1, so the detail is the
							// whole title and the time is empty.
							detailText.setText(temp.getTitle().substring(
									temp.getTitle().indexOf("日") + 1));
							addressText.setText(temp.getAuthor());
							timeText.setText(temp.getTitle().substring(0,
									temp.getTitle().indexOf("日") + 1));
						}
					});
			listView.setAdapter(trafficAdapter);
		}

	}

	/** 点击事件 */
	@Override
	public void onClick(View view) {
		if (view == searchButton) {
			// The search button only opens the toll search screen and passes no extras.
			startActivity(new Intent(this, FeeSearchActivity.class));
		}
	}


	/** 网络连接线程 */
	private class LoadTrafficTask extends AsyncTask<String, String, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... args) {
			List<Object> list = fetchTraffic(args);
			return list;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showTraffic(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is closed in showTraffic after the task ends, on success or
			// failure.
			LoadingDialog.showWithResource(HighSpeedActivity.this, R.string.string_loading);
		}

		/** 获取高速实时路况列表信息 */
		protected List<Object> fetchTraffic(String... args) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "getRTtraffic");
			List<Object> list = new ArrayList<Object>();

			try {
				String jsonData = HttpUtil.request("http://service.example/appWebServer/api.jsp", params,
						"utf-8");
				list = JsonUtil.parse(jsonData, GaosushishiInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse failure becomes null, which showTraffic handles like an
				// empty list.
				list = null;
			}
			return list;
		}

		/** 保存路况数据并显示列表 */
		protected void showTraffic(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// Only a non-empty result replaces trafficList and builds the adapter.
			if (result != null && result.size() > 0) {
				trafficList = result;
				initAdapter();
			} else {
				DateUtil.showYueyuTip(HighSpeedActivity.this, "数据暂时获取不到，请重试");
			}

		}
	}

}
