/*
 * Loads and lists draw results for one lottery type. The type comes from the lottery_type extra,
 * or 0 when it is missing, and is passed to LoadRecordsTask. The task shows a loading dialog,
 * fetches and parses the records off the UI thread, then on the UI thread dismisses the dialog and
 * binds them to the list through RecordAdapter. Each row shows the issue number and the drawn
 * numbers.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.CaiPiaoBean;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 开奖记录列表
 */
public class LotteryRecordListActivity extends InitHeaderActivity {

	private ListView recordListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_record_list);
		initHeader("彩票通");

		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		recordListView = (ListView) findViewById(R.id.listView_1);
		recordListView.setSelector(R.color.transparent);
		loadRecords();
	}

	private void loadRecords() {
		// Runs once from initViews; this type arrives in the task as params[0].
		new LoadRecordsTask().execute(getIntent().getIntExtra("lottery_type",
				0));
	}

	private class LoadRecordsTask extends AsyncTask<Integer, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog
					.showWithResource(LotteryRecordListActivity.this,
							R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Integer... params) {
			List<Object> records = fetchRecords(params);
			return records;
		}

		/**
		 * The cast holds because doInBackground returns the List<Object> from fetchRecords, or
		 * null.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object obj) {
			showRecords((List<Object>) obj);
		}

		/**
		 * Sends lotteryId to a fixed endpoint through HttpUtil.request and parses the reply into
		 * CaiPiaoBean objects. Any exception is printed and swallowed, leaving records null, which
		 * showRecords treats as a load failure.
		 */
		protected List<Object> fetchRecords(Integer... params) {
			List<Object> records = null;
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("lotteryId", String.valueOf(params[0]));
				records = JsonUtil.parseList(
						HttpUtil
								.request("http://203.0.113.7:8088/portal/int_CaiPiao_getKaiJiangByType.html",
										map), CaiPiaoBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return records;
		}

		protected void showRecords(List<Object> records) {
			// Dismissed before the result is checked, so the dialog closes on success, failure and
			// empty results alike.
			LoadingDialog.dismiss();
			// On null or empty results, no adapter is set; a null result also shows a load-failure message.
			if (records != null && records.size() > 0) {
				recordListView.setAdapter(new RecordAdapter(records));
			} else if (records == null) {
				Toast.makeText(LotteryRecordListActivity.this, "加载失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class RecordAdapter extends BaseAdapter {

		private List<Object> items;

		public RecordAdapter(List<Object> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Null-safe count, though showRecords builds the adapter only for a non-empty list.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_record_item, null);
			}
			TextView recordNumberTxt = (TextView) convertView
					.findViewById(R.id.record_number_txt);
			TextView recordCodeTxt = (TextView) convertView
					.findViewById(R.id.record_code_txt);

			// Each item is cast to CaiPiaoBean, which relies on parseList having been given that
			// class. Dashes in the number string become spaces, so "01-05-09" shows as "01 05 09",
			// and the issue number gets a 期 suffix.
			CaiPiaoBean item = (CaiPiaoBean) items.get(i);
			recordNumberTxt.setText(item.getCurQiShu() + "期");
			recordCodeTxt.setText(item.getHaoMa().replaceAll("-", " "));
			return convertView;
		}
	}
}
