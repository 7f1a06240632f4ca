/*
 * Lists buses for one date by sending a SOAP QueryBus request on a background QueryThread and
 * binding the returned rows to a ListView. The start date comes from the launching intent, and
 * dayOffset records how far that date is from today. The two date buttons move dayOffset, and
 * changeDate rebuilds queryDate from today plus the offset before starting another query.
 * QueryThread writes responseXml and busList off the main thread. Its handler then parses the JSON
 * inside the QueryBusResult element through parseList on the main thread, and the destroyed flag
 * drops results that arrive after onDestroy.
 */
package com.mivotro.shaoxing.ui.traffic.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.changtukeyun.ChangTuBean;
import com.mivotro.shaoxing.fragment.traffic.passenger.TickentXiangxi;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ticket_Daozhan extends InitHeaderActivity implements
		OnClickListener, OnItemClickListener {
	private TextView addDayButton, minusDayButton, dateText;

	private Calendar calendar;
	/**
	 * baseDate is today as "y-M-d" and dataTime/selectedDate come from the "data_time" extra.
	 * queryDate is sent as busdate and responseXml is written by QueryThread and read by its
	 * handler.
	 */
	private String baseDate, selectedDate, queryDate, responseXml, dataTime,
			stationName, endStationKey = "QueryEndStation";
	/**
	 * dayOffset is the number of days from today to the shown date. maxDayOffset is 10 minus the
	 * starting offset, so an intent date three days ahead gives dayOffset 3 and maxDayOffset 7.
	 */
	private int dayOffset, remainingDays = 0, maxDayOffset = 0;

	private List<Object> busList;
	private ListView busListView;

	private String lastQueryResult = null;

	/**
	 * Volatile because the flag is written in onDestroy and read in handleMessage.
	 */
	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_train_riqi);
		initHeader("票务信息");
		rightButton.setVisibility(View.GONE);
		// Must run before initData, which needs baseDate and dateText.
		initDateViews();
		initData();

	}

	// Each QueryThread has its own handler, so their late messages are dropped by the destroyed
	// check in handleMessage.
	@Override
	protected void onDestroy() {
		destroyed = true;
		LoadingDialog.dismiss();
		super.onDestroy();
	}

	private void initDateViews() {
		addDayButton = (TextView) findViewById(R.id.add_data);
		addDayButton.setOnClickListener(this);
		minusDayButton = (TextView) findViewById(R.id.jian_data);
		minusDayButton.setOnClickListener(this);
		// Today. Month and day are not zero-padded, so daysBetween depends on SimpleDateFormat
		// parsing single-digit fields.
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		dateText = (TextView) findViewById(R.id.piaowu_time);
		baseDate = year + "-" + month + "-" + day;
		dateText.setText(year + "-" + month + "-" + day);
		System.out.println("Calendar=========" + year + "-" + month + "-" + day);

	}

	private void initData() {
		busList = new ArrayList<Object>();

		busListView = (ListView) findViewById(R.id.train_numble_list);
		busListView.setOnItemClickListener(this);

		queryDate = this.getIntent().getStringExtra("data");
		dataTime = this.getIntent().getStringExtra("data_time");
		selectedDate = dataTime;
		// Positive when the intent date is after today.
		dayOffset = daysBetween(selectedDate, baseDate);
		maxDayOffset = 10 - dayOffset;

		dataTime.split("-");

		System.out.println("data_time2=========" + dataTime);

		dateText.setText(dataTime);


		QueryThread queryThread = new QueryThread();
		// As a daemon, the thread does not keep the process alive; the dialog shown below is
		// dismissed by the handler.
		queryThread.setDaemon(true);
		queryThread.start();

		LoadingDialog.showWithResource(this, R.string.string_loading);
	}

	/**
	 * Parses both strings leniently with yyyy-MM-dd, so single-digit months and days are accepted.
	 * It divides the millisecond difference by the length of a day and truncates, so smdate two
	 * days after bdate gives 2 and the reverse gives -2. A parse failure returns 0.
	 */
	public static int daysBetween(String smdate, String bdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int betweenDays = 0;
		try {
			Date date = sdf.parse(smdate);
			Date dateBegin = sdf.parse(bdate);
			System.out.println("getDateDays:date" + date);
			System.out.println("dateBegin" + dateBegin);
			betweenDays = (int) ((date.getTime() - dateBegin.getTime()) / 1000 / 60 / 60 / 24);
		} catch (Exception e) {
		}
		System.out.println("day==" + betweenDays);
		return betweenDays;

	}

	private void bindAdapter() {
		// Builds a new adapter over the current busList on every call. The binder reads busList
		// directly, not its dataList argument.
		busListView.setAdapter(new CommonAdapter(this, busList,
				R.layout.layout_train_riqi_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bindView(View view, List<Object> dataList,
							int position) {

						if (busList == null || busList.size() <= 0)
							return;

						ChangTuBean busItem = (ChangTuBean) busList
								.get(position);

						((TextView) view.findViewById(R.id.train_go_to_txt_time))
								.setText(busItem.getBusStartTime());
						((TextView) view.findViewById(R.id.train_go_to_numbler_chexing))
								.setText(busItem.getBusTypeName());
						((TextView) view.findViewById(R.id.train_go_to_numbler_piaojia))
								.setText(busItem.getFullPrice());
						((TextView) view.findViewById(R.id.train_go_to_numbler_yupiao))
								.setText(busItem.getSaleSeatQuantity());
						((TextView) view.findViewById(R.id.train_go_to_numbler_gaowo))
								.setText(busItem.getRouteName());

					}
				}));

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


		// The intent carries no extras, so the clicked row is not passed on.
		Intent intent = new Intent(Ticket_Daozhan.this, TickentXiangxi.class);

		this.startActivity(intent);
	}

	// Escapes a value for use as XML element text in the SOAP body
	private static String escapeXml(String value) {
		if (value == null) {
			return "null";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private class QueryThread extends Thread {

		/**
		 * The no-arg Handler binds to the looper of the thread that constructs the QueryThread,
		 * which here is the main thread, so handleMessage can touch views.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (destroyed) {
					return;
				}

				LoadingDialog.dismiss();

				// what 0 means a response arrived and what 1 means none did.
				if (msg.what == 0) {

					parseBusResult();

					bindAdapter();

				} else if (msg.what == 1) {

					bindAdapter();

					Toast.makeText(Ticket_Daozhan.this, "暂无数据",
							Toast.LENGTH_LONG).show();
				}
			}

		};

		@Override
		public void run() {

			try {

				stationName = Ticket_Daozhan.this.getIntent().getStringExtra(
						"pszStationName ");
				String url = "http://203.0.113.10:9001/netsell.asmx?op=QueryBus";
				// Only busdate and szStationID carry values; every other element is sent empty.
				String bodyData = ""
						+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Body><QueryBus xmlns=\"http://www.bus-ticket.example/\"><MD5str xmlns=\"\"></MD5str><szPage xmlns=\"\"></szPage><szLimit xmlns=\"\"></szLimit>"
						+ "<szProxyID xmlns=\"\"></szProxyID><szsellstationid xmlns=\"\"></szsellstationid><busdate xmlns=\"\">"
						+ escapeXml(queryDate)
						+ "</busdate><Time xmlns=\"\"></Time>"
						+
						"<szStationID xmlns=\""
						+ ""
						+ "\">"
						+ escapeXml(stationName)
						+ "</szStationID>" + "</QueryBus>"
						+ "</soap:Body></soap:Envelope>";

				// Blocks this thread until the server answers or throws.
				responseXml = SoapClient.post(url, bodyData);
				System.out.println("xml***********************" + responseXml);
				// Reset here so that a response without rows leaves an empty list for bindAdapter.
				busList = new ArrayList<Object>();

			} catch (Exception e) {
				e.printStackTrace();
				responseXml = null;
				busList = new ArrayList<Object>();
			} finally {
				// Sent from finally, so the loading dialog is dismissed even when the request
				// throws. run() sends what 1 when no response was received.
				handler.sendEmptyMessage(responseXml == null ? 1 : 0);

			}
		}

		// Extracts the JSON text inside the QueryBusResult element and parses its rows
		private void parseBusResult() {

			// Runs on the main thread. It cuts from the first "QueryBusResult", skips past that
			// tag's ">" and stops at "</QueryBusResult", so
			// "<QueryBusResult>{"rows":[…]}</QueryBusResult>" yields the JSON object. If either
			// marker is absent, busList stays empty.
			String temp = responseXml;
			if (temp == null) {
				return;
			}
			String bodyName = "QueryBusResult";
			int resultIndex = temp.indexOf(bodyName);
			if (resultIndex < 0) {
				System.out.println("");
			} else {
				temp = temp.substring(resultIndex + bodyName.length());
				temp = temp.substring(temp.indexOf(">") + 1);
				int endIndex = temp.indexOf("</" + bodyName);
				if (endIndex < 0) {
					System.out.println(temp);
				} else {
					temp = temp.substring(0, endIndex);

					// parseList returns null for empty text, which is replaced by an empty list so
					// that the loop and the adapter can call size().
					busList = parseList(temp, ChangTuBean.class, "rows");
					if (busList == null) {
						busList = new ArrayList<Object>();
					}

					for (int i = 0; i < busList.size(); i++) {
						ChangTuBean test = (ChangTuBean) busList.get(i);
						String name = test.getRouteName();
					}
				}
			}

		}

	}

	/**
	 * Strips a leading byte-order mark and returns null for null or empty text. Text that is not a
	 * JSON object throws RuntimeException, here on the main thread. A missing array key or an
	 * element that is not an object is only printed, and the rows already added are kept. Each
	 * element is re-serialized and mapped by Gson onto pojoClass.
	 */
	public List<Object> parseList(String json, Class<?> pojoClass, String className) {

		if (json != null && json.startsWith("\ufeff")) {
			json = json.substring(1);
		}
		List<Object> objs = null;
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				Gson gson = new Gson();
				objs = new ArrayList<Object>();

				try {
					JSONArray jsonArray = jsonObject.getJSONArray(className);
					for (int i = 0; i < jsonArray.length(); i++) {
						String TreeBeans = ((JSONObject) jsonArray.opt(i))
								.toString();
						objs.add(gson.fromJson(TreeBeans, pojoClass));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				throw new RuntimeException("json数据转换为响应类数据时出现异常，无法实现转换!" + e);
			}
		}
		return objs;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_data:

			// add_data moves the offset one day back toward today. At zero it stays put and no
			// query starts.
			if (dayOffset <= 0) {
				dayOffset = 0;
			} else {
				dayOffset--;
				changeDate(true);
			}
			break;

		case R.id.jian_data:

			// jian_data moves one day forward, up to 10. At 10 it only shows a toast and copies
			// maxDayOffset into remainingDays.
			if (dayOffset >= 10) {
				Toast.makeText(this, "温馨提示：暂时无票！", Toast.LENGTH_LONG).show();
				remainingDays = maxDayOffset;
			} else {
				dayOffset++;
				changeDate(false);
			}
			break;

		}

	}

	/**
	 * Recomputes the date from the current time plus dayOffset, shows it, copies the displayed
	 * text into queryDate so that the request matches the screen, and starts a query with the
	 * loading dialog.
	 */
	private void changeDate(boolean isAdd) {

		calendar = Calendar.getInstance();

		if (isAdd) {
			// Calendar is lenient, so a day past the month's end rolls over: day 30 of a 30-day
			// month plus 2 reads back as day 2 of the next month.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + dayOffset);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			dateText.setText(year + "-" + month + "-" + day);
			queryDate = dateText.getText().toString();
			QueryThread queryThread = new QueryThread();
			queryThread.setDaemon(true);
			queryThread.start();
		} else {

			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + dayOffset);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);

			dateText.setText(year + "-" + month + "-" + day);
			queryDate = dateText.getText().toString();

		}
		QueryThread queryThread = new QueryThread();
		queryThread.setDaemon(true);
		queryThread.start();
		LoadingDialog.showWithResource(this, R.string.string_loading);
	}

}
