/*
 * Shows road-condition notices page by page in a list, and loads the next page when the user stops
 * scrolling at the last row. setupScrollLoading starts the first LoadRoadConditionTask and
 * installs the scroll listener. Each task requests one page of pageSize rows at pageNum and parses
 * it into UrbanBean objects. showPage creates the CommonAdapter on the first result, appends
 * non-empty pages and advances pageNum, so the counter moves only when a page actually arrived. An
 * empty or failed page leaves pageNum unchanged and shows a toast whose text depends on whether
 * any rows are already shown.
 */
package com.mivotro.shaoxing.ui.traffic.urban;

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
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.UrbanBean;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城区路况
 */
public class UrbanActivity extends InitHeaderActivity {
	private ListView listView;
	private CommonAdapter adapter;

	private List<Object> items = new ArrayList<Object>();
	/**
	 * Seven rows per request; pageNum is the next page to fetch and starts at 1.
	 */
	private int pageSize = 7, pageNum = 1;
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_urban);
		initViews();
	}

	private void initViews() {
		initHeader("城区路况");
		listView = (ListView) findViewById(R.id.listview);
		setupScrollLoading();
	}

	private void setupScrollLoading() {
		// The first page is requested before the listener is attached, so the initial load does
		// not depend on any scrolling.
		new LoadRoadConditionTask().execute();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page once the last row is visible
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						new LoadRoadConditionTask().execute();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Each row shows the title of the UrbanBean at that position after five leading spaces, along
	 * with its time and author.
	 */
	private void initAdapter() {
		adapter = new CommonAdapter(this, items,
				R.layout.layout_traffic_urban_item,
				new CommonAdapter.ItemBinder() {

					@Override
					public void bindView(View view, List<Object> list,
							int position) {
						TextView contentText = (TextView) view
								.findViewById(R.id.content_txt);
						TextView dateText = (TextView) view
								.findViewById(R.id.date_txt);
						TextView departmentText = (TextView) view
								.findViewById(R.id.department_txt);
						contentText
								.setText("     "
										+ ((UrbanBean) list.get(position)).getTitle());
						dateText.setText(((UrbanBean) list.get(position))
								.getStime());
						departmentText
								.setText(((UrbanBean) list.get(position))
										.getAuthor());
					}
				});
	}

	
	/**
	 * 城区路况任务
	 */
	private class LoadRoadConditionTask extends
			AsyncTask<Void, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(UrbanActivity.this, "正在努力加载中...");
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(Void... arg0) {
			return fetchPage(arg0);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showPage(result);
		}

		/**
		 * Worker-thread step. Any exception is swallowed and yields null, which showPage handles
		 * like an empty page.
		 */
		protected List<Object> fetchPage(Void... arg0) {
			List<Object> list = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageSize", String.valueOf(pageSize));
			params.put("pageNum", String.valueOf(pageNum));
			String jsonString;
			try {
				jsonString = HttpUtil.request("http://admin.service.example/wisdomShaoXin/getRoadCondition.html", params, "utf-8");
				System.out.println(jsonString);
				list = JsonUtil.parseList(jsonString, UrbanBean.class);
				return list;

			} catch (Exception e) {
			}
			return list;
		}

		/**
		 * The adapter is created here on the first result rather than in onCreate, so it is
		 * attached even when the first page fails; the item count then selects the retry toast.
		 * Example: with 7 rows shown and pageNum 2, an empty response keeps pageNum at 2 and shows
		 * the no-more-data toast.
		 */
		protected void showPage(List<Object> result) {
			LoadingDialog.dismiss();
			if (adapter == null) {
				initAdapter();
				listView.setAdapter(adapter);
			}
			if (result != null && result.size() > 0 ) {
				adapter.addItems(result);
				if (result != null) {
					pageNum++;
				}
				loaded = true;
			} else if (adapter.getItems().size() > 0) {
				Toast.makeText(UrbanActivity.this, "没有更多数据",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UrbanActivity.this, "数据暂时获取不到，请重试",
						Toast.LENGTH_SHORT).show();
			}
			System.out.println("adapter.list.size===" + adapter.getItems().size());
			adapter.notifyDataSetChanged();
		}
	}

}
