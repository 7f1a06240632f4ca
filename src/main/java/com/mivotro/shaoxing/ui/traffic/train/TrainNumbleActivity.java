/*
 * Lists the trains between two cities on one day, with day-by-day paging through the date.
 * readIntentExtras parses the "go_time" extra, given as year-month-day, into a Calendar. initViews
 * binds the views and starts RouteLoadTask, which posts the cities, date and paging values to the
 * server. The task accepts only a reply whose resultCode is "200", and then keeps its trainNum
 * count and the parsed route list. The result fills the list through CommonAdapter, and a tap
 * opens TrainIndentActivity with the tapped row's texts. The previous and next labels move the
 * Calendar by one day, rewrite date and load again.
 */
package com.mivotro.shaoxing.ui.traffic.train;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrainNumBean;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TrainNumbleActivity extends InitHeaderActivity implements View.OnClickListener {
	private ListView routeList;
	private CommonAdapter routeAdapter;
	private TextView countText, fromToText, prevDayText, dateText, nextDayText;
	/**
	 * date is both the request parameter and the shown text; after a day change it is built
	 * without zero padding.
	 */
	private String fromCity, toCity, date;
	private List<Object> routes = new ArrayList<Object>();
	/**
	 * Paging values are sent as strings and are never changed here, so only the first five routes
	 * are requested.
	 */
	private String pageNum = "1";
	private String pageSize = "5";
	/**
	 * Set on the background thread when a request succeeds and read in onPostExecute, so it
	 * reflects the last successful request.
	 */
	private String trainCount = "0"; // 符合条件的列车数
	private int selectedIndex = 0;
	/**
	 * Mirrors date so day shifts roll over correctly across month and year boundaries.
	 */
	private Calendar calendar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_number_check);
		// 加载主页面Header
		initHeader("车次查询");
		rightButton.setVisibility(View.GONE);
		readIntentExtras();
		initViews();
	}

	// 读取传递过来的extra
	private void readIntentExtras() {
		date = (String) this.getIntent().getStringExtra("go_time");
		calendar = Calendar.getInstance();
		// If the extra is null or not in year-month-day form, the error is only printed and the
		// calendar keeps today's values for the fields not yet set.
		try {
			// 初始化年月日
			String[] dataString = date.split("-");
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dataString[2]));
			// Months in the text count from 1 but Calendar months from 0, so month 3 is stored as
			// 2.
			calendar.set(Calendar.MONTH, Integer.parseInt(dataString[1]) - 1);
			calendar.set(Calendar.YEAR, Integer.parseInt(dataString[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 加载视图 */
	private void initViews() {
		routeList = (ListView) this.findViewById(R.id.train_numble_list);
		countText = (TextView) this.findViewById(R.id.train_go_to_numbler);
		fromToText = (TextView) this.findViewById(R.id.train_go_to_txt);
		prevDayText = (TextView) this.findViewById(R.id.qiantime_txt);
		dateText = (TextView) this.findViewById(R.id.nowtime_txt);
		nextDayText = (TextView) this.findViewById(R.id.aftertime_txt);
		prevDayText.setOnClickListener(this);
		nextDayText.setOnClickListener(this);
		fromCity = getIntent().getStringExtra("go_city");
		toCity = getIntent().getStringExtra("to_city");
		System.out.println("shijian:" + date);

		// String.valueOf and append turn a missing city extra into the text "null".
		fromToText.setText(new StringBuilder(String.valueOf(fromCity)).append("-").append(toCity).toString());
		dateText.setText(date);
		new RouteLoadTask().execute();
	}

	private class RouteLoadTask extends AsyncTask<Void, Void, List<Object>> {

		protected void onPreExecute() {
			LoadingDialog.showWithText(TrainNumbleActivity.this, "正在加载中...");
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("goCity", fromCity);
			map.put("toCity", toCity);
			map.put("date", date);
			map.put("pageNum", pageNum);
			map.put("pageSize", pageSize);
			try {
				// The reply is one JSON object holding resultCode and trainNum, and JsonUtil also
				// reads the route list from that same text.
				String result = HttpUtil.request("http://admin.example/wisdomShaoXin/getRoute.html", map, "utf-8");
				if (result != null && result.trim().length() > 0) {
					JSONObject jObject = new JSONObject(result);
					System.out.println("jObject:=====" + jObject);
					String resultCode = jObject.getString("resultCode");
					// Any other code, or an empty reply, returns null so the user sees the
					// empty-data toast.
					if (resultCode != null && resultCode.trim().equals("200")) {
						trainCount = jObject.getString("trainNum");
						routes = JsonUtil.parseList(result, TrainNumBean.class);
					} else {
						return null;
					}
				} else {
					return null;
				}
			} catch (Exception e) {
				// A network or JSON error also yields null, and routes is reset too.
				routes = null;
			}

			return routes;
		}

		protected void onPostExecute(List<Object> result) {
			LoadingDialog.dismiss();
			super.onPostExecute(result);
			// A failed load clears the list so rows from a previous date are not left on screen.
			if (result == null) {
				Toast.makeText(TrainNumbleActivity.this, "数据为空...", Toast.LENGTH_SHORT).show();
				routeList.setAdapter(null);
			} else {
				countText.setText("共有 " + trainCount + " 趟列车");

				routeAdapter = new CommonAdapter(TrainNumbleActivity.this, result, R.layout.train_number_check_item,
						new CommonAdapter.ItemBinder() {
							@Override
							public void bindItem(View view, List<Object> list, int position) {
								// The count line is also set while binding rows.
								countText.setText("共有 " + trainCount + " 趟列车");
								TextView mainTxt = (TextView) view.findViewById(R.id.item_mian_txt), goTxt = (TextView) view
										.findViewById(R.id.item_go_txt), toTxt = (TextView) view
										.findViewById(R.id.item_to_txt), startTxt = (TextView) view
										.findViewById(R.id.item_start_time_txt), endTxt = (TextView) view
										.findViewById(R.id.item_end_time_txt), allTimeTxt = (TextView) view
										.findViewById(R.id.item_all_time_txt);
								// Rows come from the list the task returned, so every element is a
								// TrainNumBean.
								TrainNumBean bean = (TrainNumBean) list.get(position);
								mainTxt.setText(bean.getTrainSchedule());
								goTxt.setText(bean.getStartStation());
								toTxt.setText(bean.getEndStation());
								startTxt.setText(bean.getGoTime());
								endTxt.setText(bean.getToTime());
								allTimeTxt.setText(bean.getAllTime());
							}
						});

				routeList.setAdapter(routeAdapter);
				// The extras are read back from the tapped row's text views, not from the bean,
				// and the current date is passed with them.
				routeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

						Intent intent = new Intent(TrainNumbleActivity.this, TrainIndentActivity.class);
						TextView goTxt, toTxt, startTxt, endTxt, allTimeTxt, mainTxt;
						goTxt = (TextView) view.findViewById(R.id.item_go_txt);
						toTxt = (TextView) view.findViewById(R.id.item_to_txt);
						startTxt = (TextView) view.findViewById(R.id.item_start_time_txt);
						endTxt = (TextView) view.findViewById(R.id.item_end_time_txt);
						allTimeTxt = (TextView) view.findViewById(R.id.item_all_time_txt);
						mainTxt = (TextView) view.findViewById(R.id.item_mian_txt);
						intent.putExtra("goCity", goTxt.getText());
						intent.putExtra("toCity", toTxt.getText());
						intent.putExtra("trainSchedule", mainTxt.getText());
						intent.putExtra("start_time", startTxt.getText());
						intent.putExtra("end_time", endTxt.getText());
						intent.putExtra("all_time", allTimeTxt.getText());
						intent.putExtra("date", date);
						System.out.println("goCity" + goTxt.getText() + "toCity" + toTxt.getText() + "trainSchedule"
								+ mainTxt.getText());
						startActivity(intent);
					}

				});

			}
		}
	};

	@Override
	public void onClick(View v) {

		// Shifting by -1 on the first of a month yields the last day of the previous month; the
		// month is then read back and given 1 again for display.
		if (v == prevDayText) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			int newyear = calendar.get(Calendar.YEAR);
			int newmonth = calendar.get(Calendar.MONTH) + 1;
			int newday = calendar.get(Calendar.DAY_OF_MONTH);
			String newdate = new StringBuilder(String.valueOf(newyear)).append("-").append(newmonth).append("-")
					.append(newday).toString();
			dateText.setText(newdate);
			date = newdate;
		} else if (v == nextDayText) {

			calendar.add(Calendar.DAY_OF_MONTH, 1);
			int newyear = calendar.get(Calendar.YEAR);
			int newmonth = calendar.get(Calendar.MONTH) + 1;
			int newday = calendar.get(Calendar.DAY_OF_MONTH);
			String newdate = new StringBuilder(String.valueOf(newyear)).append("-").append(newmonth).append("-")
					.append(newday).toString();
			dateText.setText(newdate);
			date = newdate;
		}
		// Each click on either label starts a new request for the updated date.
		new RouteLoadTask().execute();
	}
}
