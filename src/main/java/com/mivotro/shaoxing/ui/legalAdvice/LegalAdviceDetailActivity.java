/*
 * Shows the title, summary, address and phone of one legal advice entry whose id arrives in the
 * housId extra. initViews reads the id, prepares results and starts LoadAdviceDetailTask. The task
 * requests the detail endpoint, parses one LegalAdviceBean and stores it as the only element of
 * results. showDetail fills the four text views from that element or shows a failure toast.
 */
package com.mivotro.shaoxing.ui.legalAdvice;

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

public class LegalAdviceDetailActivity extends InitHeaderActivity {

	private TextView titleView,introView,addressView,phoneView;
	private String houseId;
	/**
	 * Holds at most the one parsed detail; set to null when loading throws, which showDetail
	 * treats as failure.
	 */
	private List<Object> results;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_legaladvice_list_detail);
		initHeader("法律咨询");
		this.rightButton.setVisibility(View.GONE);
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.legaladvice_title);
		introView = (TextView) this.findViewById(R.id.legaladvice_jiajie_txt);
		addressView = (TextView) this.findViewById(R.id.legaladvice_address_txt);
		phoneView = (TextView) this.findViewById(R.id.legaladvice_phone_txt);
		
		houseId = getIntent().getStringExtra("housId");
		// Created before the task starts because loadDetail adds to this list rather than making
		// its own.
		results = new ArrayList<Object>();
		new LoadAdviceDetailTask().execute();
	}

	private class LoadAdviceDetailTask extends AsyncTask<Void, Object, Object>{

		@Override
		protected Object doInBackground(Void... args) {
			return loadDetail(args);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDetail((List<Object>)result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(LegalAdviceDetailActivity.this, "正在加载中，请稍等...");
			super.onPreExecute();
		}
		
		protected List<Object> loadDetail(Void... params){
			String url = "http://api.example/wisdomShaoXin/getLegalAdviceDetail.html";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("id", houseId);
			
			try {
				// Uses HttpUtil's default-charset request rather than naming a charset.
				String jsonData = HttpUtil.requestDefaultCharset(url, paramsMap);
				System.out.println("falvzixun:"+jsonData);
				Object detail = JsonUtil.parseObject(jsonData, LegalAdviceBean.class);
				results.add(detail);
				System.out.println("list"+results.toString());
			} catch (Exception e) {
				// Any exception in the request or in parsing discards the list, so the failure
				// toast appears.
				results = null;
			}
			return results;
		}
		
		protected void showDetail(List<Object> list){
			LoadingDialog.dismiss();
			super.onPostExecute(list);
			if(list != null && list.size() > 0){
				// Only the first element is read; loadDetail adds just one.
				LegalAdviceBean bean = (LegalAdviceBean) list.get(0);
				titleView.setText(bean.getTitleName());
				introView.setText(bean.getJianjie());
				addressView.setText(bean.getAddress());
				phoneView.setText(bean.getPhone());
				
			}else{
				Toast.makeText(LegalAdviceDetailActivity.this, "加载失败，请重试...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
