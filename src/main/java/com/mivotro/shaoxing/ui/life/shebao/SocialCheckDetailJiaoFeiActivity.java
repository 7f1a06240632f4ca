/*
 * Shows the payer's contribution records as an endless list fetched seven rows per page.
 * LoadPageTask sends the static ShaoXingApp name and ID values with the page number over HTTP,
 * parses JiaoFeiXinXiInfo records, and appendPage adds them to items. The scroll listener asks for
 * the next page when the list rests at its last row. The loading and hasMore flags guard it, so
 * only one request runs at a time and paging stops after an empty page.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderBaseActivity;
import com.mivotro.shaoxing.entity.shebao.JiaoFeiXinXiInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费信息页
 */
public class SocialCheckDetailJiaoFeiActivity extends InitHeaderBaseActivity
		implements View.OnClickListener {

	/* 数据列表 */
	private List<Object> items = new ArrayList<Object>();
	/* 单页数据缓存 */
	private List<Object> pageItems = new ArrayList<Object>();
	/* 页码 */
	private int pageNum = 1;
	/* 显示列表主数据页 */
	private ListView listView;
	/* 下一页数据 */
	private boolean hasMore = true;
	/* 正在加载 */
	private boolean loading = false;
	/**
	 * Last visible row when the next page was requested; bindAdapter selects it after rebinding so
	 * the list does not jump back to the top.
	 */
	private int lastPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_life_socialjiaofei);
		initHeader("缴费信息");
		rightButton.setVisibility(View.GONE);
		initList();
	}

	/**
	 * 初始化列表视图
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.listView_1);

		// loading is set before the first task so a scroll event cannot start a second request for
		// page 1.
		loading = true;
		new LoadPageTask().execute();

		// Binds the still-empty items list at once; rows appear when the first page is appended
		// and bindAdapter runs again.
		bindAdapter();
	}

	/**
	 * 显示页面
	 */
	private void bindAdapter() {
		// A new adapter is created on each call, over the same items list, which keeps growing.
		listView.setAdapter(new CommonAdapter(this, items,
				R.layout.layout_life_socialjiaofeiitem,
				new CommonAdapter.ItemBinder() {
					@Override
					public void bind(View view, List<Object> list, int position) {
						// 缴费时间，缴费类型，基数，单位缴费，个人缴费，到账金额
						JiaoFeiXinXiInfo item = (JiaoFeiXinXiInfo) list
								.get(position);
						TextView jiaofeiTimeTxt = (TextView) view
								.findViewById(R.id.jiaofei_time_txt);
						TextView jiaofeiTypeTxt = (TextView) view
								.findViewById(R.id.jiaofei_type_txt);
						TextView jiaofeiJishuTxt = (TextView) view
								.findViewById(R.id.jiaofei_jishu_txt);
						TextView jiaofeiDanweiTxt = (TextView) view
								.findViewById(R.id.jiaofei_danwei_txt);
						TextView jiaofeiGerenTxt = (TextView) view
								.findViewById(R.id.jiaofei_geren_txt);
						TextView jiaofeiDaozhangTxt = (TextView) view
								.findViewById(R.id.jiaofei_daozhang_txt);

						jiaofeiTimeTxt.setText(item.getYingjiaotime());
						jiaofeiTypeTxt.setText(item.getType());
						jiaofeiJishuTxt.setText(item.getMoneynum());
						jiaofeiDanweiTxt.setText(item.getDanweijiao());
						jiaofeiGerenTxt.setText(item.getGerenjiao());
						jiaofeiDaozhangTxt.setText(item.getDaozhang());

					}
				}));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// Example: with 7 rows loaded, resting with row 6 visible at the bottom
					// matches getCount() - 1, so page 2 is requested.
					if (((listView.getLastVisiblePosition()) == (listView
							.getCount() - 1))
							&& hasMore && !loading) {
						pageNum += 1;
						lastPosition = listView.getLastVisiblePosition();
						loading = true;
						new LoadPageTask().execute();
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
		listView.setSelection(lastPosition);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取相应的列表数据
	 */
	private class LoadPageTask extends AsyncTask<Void, Void, List<Object>> {
		/**
		 * Set in fetchPage when the HTTP response is null; appendPage then undoes the page
		 * increment so the same page can be asked for again.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(
					SocialCheckDetailJiaoFeiActivity.this, R.string.string_loading);
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return fetchPage(params);
		}

		protected void onPostExecute(List<Object> result) {
			appendPage(result);
		}

		protected List<Object> fetchPage(Void... arg0) {

			pageItems = new ArrayList<Object>();

			HashMap<String, String> queryMap = new HashMap<String, String>();
			queryMap.put("name", ShaoXingApp.locationName);
			queryMap.put("idCard", ShaoXingApp.locationAddress);
			queryMap.put("pagenum", "" + pageNum);
			// pagesize is fixed at 7, and pagenum counts from 1.
			queryMap.put("pagesize", "" + 7);

			try {
				String json = HttpUtil.request(
						"http://admin.service.example/wisdomShaoXin/interface/payment_shebao.jsp", queryMap,
						"utf-8");
				System.out.println("缴费信息 == " + json);
				failed = json == null;
				pageItems = JsonUtil.parseList(json, JiaoFeiXinXiInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				pageItems = null;
				System.out.println("获取数据异常或解析错误");
			}

			return pageItems;
		}

		protected void appendPage(List<Object> items) {
			super.onPostExecute(items);
			LoadingDialog.dismiss();
			loading = false;
			// There are three outcomes. A null response rolls pageNum back and shows a failure
			// toast. A non-empty page is appended and rebound. An empty list, or null from a parse
			// exception, sets hasMore to false so no further page is requested.
			if (failed) {
				pageNum -= 1;
				Toast.makeText(SocialCheckDetailJiaoFeiActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
			} else if (items != null && items.size() > 0) {
				SocialCheckDetailJiaoFeiActivity.this.items.addAll(items);
				bindAdapter();
			} else {
				hasMore = false;
				Toast.makeText(SocialCheckDetailJiaoFeiActivity.this, "最后一项了",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
