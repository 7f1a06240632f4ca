/*
 * Shows one train's route and times from intent extras, then fetches its seat prices. PriceTask
 * shows a loading dialog and posts goCity, toCity, trainSchedule and date to the price endpoint
 * off the main thread. The reply is parsed into one TrainNumPrice held in priceList. On the main
 * thread, each non-empty price goes into its seat TextView, or a toast reports failure.
 */
package com.mivotro.shaoxing.ui.traffic.train;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.TrainNumPrice;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainIndentActivity extends InitHeaderActivity {

	private TextView goCityView, toCityView;

	private TextView specialSeatView, specialPriceView, firstSeatView,
			businessSeatView, secondSeatView, topSoftSeatView, softSeatView,
			hardSeatView, noSeatView, hardSleeperView, softSleeperView;

	private TextView startTimeView;

	private TextView endTimeView;

	private TextView allTimeView;

	private String goCity, toCity, trainSchedule, startTime, endTime, allTime,
			date;

	/**
	 * Returned from the task and set to null on failure; showPrices reads only its first element.
	 */
	private List<Object> priceList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_indent_train);
		// initViews must come first because it reads trainSchedule, which becomes the header
		// title.
		initViews();
		initHeader(trainSchedule);
		rightButton.setVisibility(View.GONE);
	}

	private void initViews() {

		goCityView = (TextView) findViewById(R.id.indent_go_txt);
		toCityView = (TextView) findViewById(R.id.indent_to_txt);
		startTimeView = (TextView) findViewById(R.id.start_time_txt);
		endTimeView = (TextView) findViewById(R.id.end_time_txt);
		allTimeView = (TextView) findViewById(R.id.all_time_txt);

		goCity = this.getIntent().getStringExtra("goCity");
		toCity = this.getIntent().getStringExtra("toCity");
		trainSchedule = this.getIntent().getStringExtra("trainSchedule");
		startTime = this.getIntent().getStringExtra("start_time");
		endTime = this.getIntent().getStringExtra("end_time");
		allTime = this.getIntent().getStringExtra("all_time");
		date = this.getIntent().getStringExtra("date");

		goCityView.setText(goCity);
		toCityView.setText(toCity);
		startTimeView.setText(startTime);
		endTimeView.setText(endTime);
		allTimeView.setText(allTime);

		businessSeatView = (TextView) findViewById(R.id.shangwu_numble_txt);
		specialSeatView = (TextView) findViewById(R.id.tedengzuo_numble_txt);
		specialPriceView = (TextView) findViewById(R.id.tejia_numble_txt);
		firstSeatView = (TextView) findViewById(R.id.onezuo_txt);
		secondSeatView = (TextView) findViewById(R.id.twozuo_txt);
		topSoftSeatView = (TextView) findViewById(R.id.oneruanwo_txt);
		softSeatView = (TextView) findViewById(R.id.ruanwo_txt);
		hardSeatView = (TextView) findViewById(R.id.yingwo_txt);
		noSeatView = (TextView) findViewById(R.id.wuzuo_txt);
		hardSleeperView = (TextView) findViewById(R.id.hardzuo_txt);
		softSleeperView = (TextView) findViewById(R.id.softzuo_txt);

		// Started after every view is looked up, since showPrices writes to them.
		PriceTask priceTask = new PriceTask();
		priceTask.execute();

	}

	private class PriceTask extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected List<Object> doInBackground(Void... params) {
			return queryPrice(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showPrices(result);
		}

		/**
		 * Runs on the background thread. If parsing yields null, obj.toString() throws, the catch
		 * sets priceList to null, and the failure toast appears.
		 */
		protected List<Object> queryPrice(Void... params) {

			Map<String, String> requestParamsMap = new HashMap<String, String>();

			requestParamsMap.put("goCity", goCity);
			requestParamsMap.put("toCity", toCity);
			requestParamsMap.put("trainSchedule", trainSchedule);
			requestParamsMap.put("date", date);

			try {
				System.out.println(requestParamsMap.toString());
				String url = "http://admin.portal.example/wisdomShaoXin/getRoutePrice.html";

				String json = HttpUtil.request(url, requestParamsMap);
				System.out.println("票价查询：" + json);
				Object obj = JsonUtil.parseObject(json, TrainNumPrice.class);
				priceList.add(obj);
				System.out.println("obj" + obj.toString());

			} catch (Exception e) {
				Log.e("TrainIndentActivity", "price request failed", e);
				priceList = null;
			}

			return priceList;
		}

		protected void showPrices(List<Object> result) {
			// Dismissed on both branches, ending the dialog opened in onPreExecute.
			LoadingDialog.dismiss();
			if (result != null && result.size() > 0) {
				TrainNumPrice da = (TrainNumPrice) result.get(0);
				System.out.println("dalist:" + da.toString());

				// Each view is overwritten only by a non-null, non-empty value, so the layout's
				// own text stays otherwise. Note that getSpecialTicks fills specialPriceView and
				// getTedengTicks fills specialSeatView.
				if (da.getBusinessTicks() != null
						&& !da.getBusinessTicks().equals("")) {
					businessSeatView.setText(da.getBusinessTicks());
				}

				if (da.getSpecialTicks() != null
						&& !da.getSpecialTicks().equals("")) {
					specialPriceView.setText(da.getSpecialTicks());
				}
				if (da.getFirstTicks() != null
						&& !da.getFirstTicks().equals("")) {
					firstSeatView.setText(da.getFirstTicks());
				}
				if (da.getSecondTicks() != null
						&& !da.getSecondTicks().equals("")) {
					secondSeatView.setText(da.getSecondTicks());
				}
				if (da.getTopsoftTicks() != null
						&& !da.getTopsoftTicks().equals("")) {
					topSoftSeatView.setText(da.getTopsoftTicks());
				}
				if (da.getSoftTicks() != null
						&& !da.getSoftTicks().equals("")) {
					softSeatView.setText(da.getSoftTicks());
				}
				if (da.getHardTicks() != null
						&& !da.getHardTicks().equals("")) {
					hardSeatView.setText(da.getHardTicks());
				}
				if (da.getNoseatTicks() != null
						&& !da.getNoseatTicks().equals("")) {
					noSeatView.setText(da.getNoseatTicks());
				}
				if (da.getHardzuoTiicks() != null
						&& !da.getHardzuoTiicks().equals("")) {
					hardSleeperView.setText(da.getHardzuoTiicks());
				}
				if (da.getSoftzuoTicks() != null
						&& !da.getSoftzuoTicks().equals("")) {
					softSleeperView.setText(da.getSoftzuoTicks());
				}
				if (da.getTedengTicks() != null
						&& !da.getTedengTicks().equals("")) {
					specialSeatView.setText(da.getTedengTicks());
				}
			} else {
				Log.d(null, "数据加载失败...");
				Toast.makeText(TrainIndentActivity.this, "数据加载失败...",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Shown on the main thread before doInBackground starts.
			LoadingDialog.showWithText(TrainIndentActivity.this,
					"正在加载数据，请稍等...");
			super.onPreExecute();
		}

	}

}
