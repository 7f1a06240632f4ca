/*
 * Shows the contact details of one housekeeping entry. loadDetail reads the "type", "title" and
 * "housId" extras, shows the title at once, binds the detail views and starts LoadDetailTask. The
 * task shows a loading dialog and sends id and type to the detail endpoint off the main thread. It
 * parses the reply into a HousKeepDetailBean and returns it in the beans list. Back on the main
 * thread, showDetail fills the service, phone and address views from the first element, or shows a
 * failure toast.
 */
package com.mivotro.shaoxing.ui.housekeeping;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.HousKeepDetailBean;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HousKeepDetailActivity extends InitHeaderActivity {
	
	private List<Object> beans = new ArrayList<Object>();
	private TextView titleView;
	private TextView serviceItemView;
	private TextView phoneView;
	private TextView addressView;
	private String serviceType;
	private String pageTitle;
	private String houseId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_housekeeping_list_detail);
		initHeader("家政服务");
		rightButton.setVisibility(View.GONE);
		loadDetail();
	}
	
	private void loadDetail() {
		titleView = (TextView) findViewById(R.id.houskeep_title);
		// These extra keys match the ones HouseKeepingListActivity puts when a list row is tapped.
		serviceType = getIntent().getStringExtra("type");
		pageTitle = getIntent().getStringExtra("title");
		houseId = getIntent().getStringExtra("housId");
		
		titleView.setText(pageTitle);
		serviceItemView = (TextView) findViewById(R.id.fuwucontext_txt);
		phoneView = (TextView) findViewById(R.id.contact_phone_txt);
		addressView = (TextView) findViewById(R.id.contact_address_txt);
		// Started last, after every view that showDetail writes to has been bound.
		new LoadDetailTask().execute();
	}
	
	/**
	 * 详情加载
	 */
	private class LoadDetailTask extends AsyncTask<Void, Void, List<Object>>{

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(HousKeepDetailActivity.this , "正在努力加载中,请稍候...");
			super.onPreExecute();
		}
		
		@Override
		protected List<Object> doInBackground(Void... params) {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("id", houseId);
			requestParams.put("type", serviceType);
			try{
				String jsonData = HttpUtil.request("http://admin.example/wisdomShaoXin/getHouseworkDetail.html",requestParams);
				System.out.println("jsondata:" + jsonData);
				Object object = JsonUtil.parseObject(jsonData, HousKeepDetailBean.class);
				// The bean is appended to the activity's beans field and that same list is
				// returned, so showDetail reads only element 0.
				beans.add(object);
			}catch(Exception e) {
				// Any request or parse failure nulls the list, which showDetail handles like an
				// empty result by showing the toast.
				beans = null;
			}
			return beans;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			showDetail(result);
		}
		
		protected void showDetail(List<Object> result) {
			// Dismissed before the branch so the dialog closes on success and on failure alike.
			LoadingDialog.dismiss();
			super.onPostExecute(result);
			if(null != result && result.size() >0) {
				HousKeepDetailBean bean = (HousKeepDetailBean) result.get(0);
				serviceItemView.setText(bean.getServiceItem());
				phoneView.setText(bean.getPhone());
				addressView.setText(bean.getAddress());
			}else {
				Toast.makeText(HousKeepDetailActivity.this, "加载失败，请重试...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
