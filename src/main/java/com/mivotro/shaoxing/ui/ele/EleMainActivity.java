/*
 * Lists blackout notices. onCreate sets the header, wires up row clicks and starts
 * LoadBlackoutTask. That task posts to the notice endpoint off the main thread and parses the JSON
 * into EleBean items. Back on the main thread, it either binds the items to a CommonAdapter or
 * shows a toast. The blackoutList field is shared: the task writes it, and onItemClick reads it.
 * Tapping a row opens SecodEleActivity with that item's id.
 */
package com.mivotro.shaoxing.ui.ele;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.EleBean;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;

public class EleMainActivity extends InitHeaderActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private Button backButton2;
	private CommonAdapter adapter; // 适配器
	private List<Object> blackoutList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ele_listview);
		initHeader("停电公告");
		rightButton.setVisibility(View.GONE);
		initViews();
		new LoadBlackoutTask().execute();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_1);
		listView.setOnItemClickListener(this);
	}

	public void onClick(View v) {
		if (v == backButton2) {
			finish();
		}
	}

	/**
	 * position indexes blackoutList, which is the same list handed to the adapter, so row n maps
	 * to element n. Rows exist only after a non-empty list has been bound.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EleBean eleBean = (EleBean) blackoutList.get(position);
		Intent intent = new Intent(EleMainActivity.this, SecodEleActivity.class);
		intent.putExtra("id", eleBean.getId());
		startActivity(intent);
	}

	private class LoadBlackoutTask extends AsyncTask<String, Void, List<Object>> {
		private boolean loadFailed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(EleMainActivity.this, "正在努力加载中...");
		}
 
		@Override
		protected List<Object> doInBackground(String... arg0) {
			return loadBlackoutList(arg0);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showBlackouts(result);
		}

		/**
		 * Runs on the main thread through onPostExecute. It hides the loading dialog before either
		 * branch, so the dialog closes whether or not data arrived.
		 */
		protected void showBlackouts(List<Object> blackoutList) {
			super.onPostExecute(blackoutList);
			LoadingDialog.dismiss();
			if (blackoutList != null && blackoutList.size() > 0) {
				adapter = new CommonAdapter(EleMainActivity.this, blackoutList, R.layout.layout_ele_item,
						new CommonAdapter.ItemBinder() {

							@Override
							public void bindView(View convertView, List<Object> adapterData, int position) {
								EleBean eleBin = (EleBean) adapterData.get(position);
								TextView start_time = (TextView) convertView.findViewById(R.id.start_time);
								TextView end_time = (TextView) convertView.findViewById(R.id.end_time);
								TextView ele_rang = (TextView) convertView.findViewById(R.id.ele_rang);
								start_time.setText(eleBin.getStart());
								end_time.setText(eleBin.getEnd());
								ele_rang.setText(eleBin.getRang());
							}
						});
				listView.setAdapter(adapter);
			} else {
				// The failure text appears when the POST returned null. An empty or unparsed list
				// gets the "no data" text instead.
				Toast.makeText(EleMainActivity.this, loadFailed ? "加载失败，请稍后重试" : "暂时没有数据....", Toast.LENGTH_LONG).show();
			}

		}

		protected List<Object> loadBlackoutList(String... param) {
			// Reset first so that a failed load returns null rather than a list from an earlier
			// run.
			blackoutList = null;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("", "");
			try {
				String jsonData = HttpUtil.post("http://admin.notice-portal.example/wisdomShaoXin/getBlackoutList.html", map);
				// The flag is set before parsing, so it reflects the network result even if
				// parsing then throws.
				loadFailed = jsonData == null;
				blackoutList = JsonUtil.parseList(jsonData, EleBean.class);
			} catch (Exception e) {

			}
			return blackoutList;
		}

	}
	
}
