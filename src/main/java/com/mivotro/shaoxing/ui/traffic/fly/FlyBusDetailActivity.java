/*
 * Fetches one airport bus record for the start and end places given in the intent and shows it in
 * five text views. BusInfoLoader shows a loading dialog before the request and runs the HTTP call
 * and JSON parsing off the UI thread in fetchBusInfo. It then dismisses the dialog and fills the
 * views, or shows a toast when nothing came back.
 */
package com.mivotro.shaoxing.ui.traffic.fly;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.FlyBusInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.HashMap;
import java.util.List;

public class FlyBusDetailActivity extends InitHeaderActivity {

	private TextView fromText;
	private TextView toText;
	private TextView timeText;
	private TextView telText;
	private TextView priceText;
	private String action;
	private String endCity;
	private String startCity;
	/**
	 * Holds the whole parsed list from the latest request, though only its first element is
	 * displayed; it is reset to null when the request fails.
	 */
	private List<Object> busInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_flybus_detail);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		fromText = (TextView) findViewById(R.id.from_txt);
		toText = (TextView) findViewById(R.id.to_txt);
		timeText = (TextView) findViewById(R.id.time_txt);
		telText = (TextView) findViewById(R.id.tel_txt);
		priceText = (TextView) findViewById(R.id.price_txt);
		// The three extras read here are sent unchanged as the action, start and end request
		// parameters.
		action = getIntent().getStringExtra("action");
		startCity = getIntent().getStringExtra("start");
		endCity = getIntent().getStringExtra("end");
		new BusInfoLoader().execute();
	}
	
	class BusInfoLoader extends AsyncTask{
		@Override
		protected Object doInBackground(Object... v) {
			FlyBusInfo busInfos = fetchBusInfo();
			return busInfos;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			FlyBusInfo busInfo =(FlyBusInfo)result;
			showBusInfo(busInfo);
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			showLoading();
		}
		
		protected void showLoading(Integer... values) {
			super.onProgressUpdate(values);
			LoadingDialog.showWithText(FlyBusDetailActivity.this, "正在努力加载中...");
		}

		protected FlyBusInfo fetchBusInfo(Void... params) {
			FlyBusInfo busInfo = null;
			// Any failure, including a network error, bad JSON or an empty list that makes get(0)
			// throw, is caught below and leaves busInfo null, so onPostExecute shows the no-data
			// toast.
			try {
				String url = ShaoXingApp.adminInterfaceUrl+ "bus.jsp";
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("action", action);
				params2.put("start", startCity);
				params2.put("end", endCity);
				System.out.println(url+"?action=action&start=绍兴&end=杭州萧山国际机场");
				String jsonData2 = HttpUtil.request(url, params2);
				System.out.println("jsonData2--->"+jsonData2);
				busInfos = JsonUtil.parseList(jsonData2, FlyBusInfo.class);
				//这里只需获取第一个数据就可以
				busInfo = (FlyBusInfo)busInfos.get(0);
				System.out.println("航班==="+busInfo);
				
			} catch (Exception e) {
				busInfos = null;
				e.printStackTrace();
			}
			return busInfo;
		}
		
		protected void showBusInfo(FlyBusInfo busInfo) {
			super.onPostExecute(busInfo);
			// Dismissed before the null check so the dialog closes on both the data path and the
			// no-data path.
			LoadingDialog.dismiss();
			if(busInfo != null){
				//设置相应的巴士信息显示
				fromText.setText(Html.fromHtml(TextUtil.nullToEmpty(busInfo.getStart())));
				// Start and end go through Html.fromHtml so any markup in them is rendered, while
				// time, phone and price below are set as plain text.
				toText.setText(Html.fromHtml(TextUtil.nullToEmpty(busInfo.getEnd())));
				timeText.setText(TextUtil.nullToEmpty(busInfo.getStartTime()));
				telText.setText(TextUtil.nullToEmpty(busInfo.getPhone()));
				priceText.setText(TextUtil.nullToEmpty(busInfo.getPrice()));
			}else{
				Toast.makeText(FlyBusDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}

		};
		
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		};

		
	}
}
