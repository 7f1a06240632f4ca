/*
 * Shows the details of one entry chosen on the list screen. It reads an id from the launching
 * intent and starts LoadDetailTask, which shows a loading dialog and then sends the id as the "id"
 * parameter of an HTTP request on a worker thread. The JSON reply is parsed into a LegalAdviceBean
 * and added to items. Back on the UI thread, the title, introduction, address and phone views are
 * filled from that bean, or a toast is shown when nothing was loaded.
 */
package com.mivotro.shaoxing.ui.psychological;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.LegalAdviceBean;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PsychologicalDetailActivity extends InitHeaderActivity {

	/**
	 * Holds the parsed bean that the task produces; showDetail reads only element 0. loadDetail
	 * sets it to null when the request or parsing throws.
	 */
	private List<Object> items;

	/**
	 * Sent as the "id" request parameter; it comes from the "housId" extra.
	 */
	private String houseId;

	private TextView titleText2;

	private TextView introText;

	private TextView addressText;

	private TextView phoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_psychological_list_detail);
		initHeader("心理咨询");
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		titleText2 = (TextView) findViewById(R.id.psychologica_title);
		introText = (TextView) findViewById(R.id.psychologica_jiajie_txt);
		addressText = (TextView) findViewById(R.id.psychologica_address_txt);
		phoneText = (TextView) findViewById(R.id.psychologica_phone_txt);
		items = new ArrayList<Object>();
		// This key must match the one PsychologicalListActivity uses in putExtra, or houseId is
		// null.
		houseId = getIntent().getStringExtra("housId");
		// Started only after the four views are looked up, because showDetail writes to them when
		// the task finishes.
		new LoadDetailTask().execute();
	}

	private class LoadDetailTask extends AsyncTask<Void, Void, List<Object>> {
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(PsychologicalDetailActivity.this,
					"正在加载中，请稍等...");
			super.onPreExecute();
		};

		@Override
		protected List<Object> doInBackground(Void... params) {
			return loadDetail(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showDetail(result);
		}

		protected void showDetail(List<Object> items) {
			LoadingDialog.dismiss();
			super.onPostExecute(items);
			// A null list (a thrown exception) and an empty list both lead to the failure toast.
			if (items != null && items.size() > 0) {
				LegalAdviceBean bean = (LegalAdviceBean) items.get(0);
				titleText2.setText(bean.getTitleName());
				introText.setText(bean.getJianjie());
				addressText.setText(bean.getAddress());
				phoneText.setText(bean.getPhone());
			} else {
				Toast.makeText(PsychologicalDetailActivity.this, "加载失败，请重试...",
						Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * Called from doInBackground, so it runs off the UI thread and touches no views.
		 */
		protected List<Object> loadDetail(Void... params) {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("id", houseId);
			try {
				String result = HttpUtil.requestWithParams(
						"http://admin.service.example/wisdomShaoXin/getPsychologicalAdviceDetail.html", paramsMap);
				System.out.println("心理咨询："+result);

				Object object = JsonUtil.parseObject(result, LegalAdviceBean.class);
				items.add(object);

			} catch (Exception e) {
				items = null;
			}
			return items;
		}
	}
}
