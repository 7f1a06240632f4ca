/*
 * Shows highway toll results for a route chosen on another screen. onCreate reads the start name,
 * end name and vehicle-type label from the launching intent, turns the label into a fare code, and
 * starts SearchTask. SearchTask shows a loading dialog and sends the action and the three values
 * as request fields on a background thread. It parses the reply into HightWayInfo items, then on
 * the UI thread either binds them to the list or shows a toast and closes the screen. The intent
 * values and the converted typeName must be set before the task starts, because the background
 * thread reads these fields directly.
 */
package com.mivotro.shaoxing.ui.traffic.highway;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.HightWayInfo;
import com.mivotro.shaoxing.entity.traffic.LineInfo;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeeRoadSearchActivity extends InitHeaderActivity {
	/**
	 * Server action name sent with every request; only the route and vehicle-type fields change
	 * between requests.
	 */
	private String action = "getHSStationDetail";
	private String startName = null;
	private String endName =null;
	private String typeName = "";
	private ListView feeListView;
	private boolean expanded = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fee_list);
		initHeader("过路费查询");
		rightButton.setVisibility(View.GONE);
		loadFeeList();
	}
	
	private void loadFeeList() {
		rightButton.setVisibility(View.GONE);
		feeListView = (ListView) findViewById(R.id.fee_list);
		startName = getIntent().getStringExtra("startId");
		endName = getIntent().getStringExtra("endId");
		typeName = getIntent().getStringExtra("TypeName");
		// Must run before the task starts, because requestFeeList sends typeName exactly as it is
		// by then.
		convertTypeName();
		new SearchTask().execute(new Void[0]);
	}
	
	// Maps the displayed vehicle type to the fare code expected by the server
	private void convertTypeName(){
		// "所有车型" becomes "-1" and the other seven labels become FARE1 to FARE7 in the order
		// listed; a label that matches none of them is sent unchanged.
		if (typeName.equals("所有车型")) {
			typeName = "-1";
		} else if (typeName.equals("7座(含)以下客车 2吨(含)以下货车")) {
			typeName = "FARE1";
		} else if (typeName.equals("8座--19座客车 2吨以上5吨(含)以下货车")) {
			typeName = "FARE2";
		} else if (typeName.equals("20座--39座客车 5吨以上10吨(含)以上货车")) {
			typeName = "FARE3";
		} else if (typeName.equals("40座(含)客车 10吨以上15吨(含)以下货车")) {
			typeName = "FARE4";
		} else if (typeName.equals("15吨以上货车")) {
			typeName = "FARE5";
		} else if (typeName.equals("一只20英尺集装箱车")) {
			typeName = "FARE6";
		} else if (typeName.equals("两只20英尺或一只40英尺集装箱车")) {
			typeName = "FARE7";
		}
	}
	
	private class SearchTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithResource(FeeRoadSearchActivity.this, R.string.string_loading);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// execute was given a Void[], so the varargs array really is a Void[] and this cast
			// succeeds.
			return requestFeeList((Void[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			showFeeList((List<Object>) result);
		}

		protected List<Object> requestFeeList(Void... params) {
			String url = "http://wap.server.example/appWebServer/zhihuishaoxing/api.jsp";
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", action);
			map.put("startname", startName);
			map.put("endname", endName);
			map.put("TypeName", typeName);
			String response;
			List<Object> feeList = null;
			// An exception from either the request or the parse leaves feeList null, which
			// showFeeList treats as no data.
			try {
				response = HttpUtil.request(url, map);
				feeList = JsonUtil.parseList(response, HightWayInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return feeList;
		}

		protected void showFeeList(List<Object> fees) {
			super.onPostExecute(fees);
			LoadingDialog.dismiss();
			// Null means the request or the parse failed; an empty but non-null list still gets an
			// adapter and simply shows no rows.
			if(fees!=null){
			CommonAdapter feeListAdapter = new CommonAdapter(FeeRoadSearchActivity.this,
				fees, R.layout.layout_fee_search_item, new CommonAdapter.ItemBinder() {
					@Override
					public void bindView(View v, List<Object> data, int position) {
						TextView road_line = (TextView) v.findViewById(R.id.road_line);
						TextView road_fee = (TextView) v.findViewById(R.id.road_fee);
						TextView road_info = (TextView) v.findViewById(R.id.road_info);
						TextView mileage = (TextView) v.findViewById(R.id.mileage);
						TextView type_fee = (TextView) v.findViewById(R.id.type_fee);
						final ImageView arrows = (ImageView) v.findViewById(R.id.arrows);
						arrows.setBackgroundResource(R.drawable.arrows_right);
						final LinearLayout showDetail = (LinearLayout) v.findViewById(R.id.show_detail);
						LinearLayout detailBtn = (LinearLayout) v.findViewById(R.id.fee_road_line);
						// Tapping a row's header toggles its detail panel and swaps the arrow
						// between the right and down icons, deciding by the panel's current
						// visibility.
						detailBtn.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v) {
								if(showDetail.getVisibility() == View.VISIBLE){
									arrows.setBackgroundResource(R.drawable.arrows_right);
									expanded =false;
									showDetail.setVisibility(View.GONE);
								}else{
									arrows.setBackgroundResource(R.drawable.arrows_low);
									expanded = true;
									showDetail.setVisibility(View.VISIBLE);
								}
							}
						});
						HightWayInfo  fee = (HightWayInfo) data.get(position);
						// Rows are numbered from 1, so position 0 with a distance of 35 reads
						// "线路1:  里程35公里".
						road_line.setText("线路"+(position+1)+":  里程"+fee.getDistance()+"公里");
						road_fee.setText(TextUtil.nullToEmpty(fee.getCartype()) + "通行费:" + fee.getFare() + "元");
						road_info.setText(TextUtil.nullToEmpty(fee.getSummary()));
						// The per-type fare shown here comes from the first line entry of the
						// result.
						type_fee.setText(((LineInfo) fee.getLines().get(0)).getFare());
						mileage.setText(fee.getDistance()+"公里");
					}
				});
			feeListView.setAdapter(feeListAdapter);
		}else{
			Toast.makeText(FeeRoadSearchActivity.this, "抱歉，暂无数据，请重新输入", Toast.LENGTH_SHORT).show();;
			// The screen closes after the toast so the user can enter a new query, as the message
			// asks.
			finish();
		}
		}
	}
}
