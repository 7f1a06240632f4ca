/*
 * Lists entries fetched by a SOAP call and opens a second-level screen for the tapped one. The
 * integer extra "type" picks the path: 1 runs HuaYanBeanTask against the jyxx endpoint and yields
 * HuaYanBean rows, 2 runs PaiPianBeanTask against jcxx and yields PaiPianBean rows, and any other
 * value starts no request and leaves the list blank. Each task shows the loading dialog and posts
 * its envelope off the main thread. Back on the main thread it either fills dataList and binds the
 * adapter, or shows a tip and lets the chronometer close the screen. A tap forwards title, type
 * and yydm to HuaYanTypeActivity.
 */
package com.mivotro.shaoxing.ui.registration.huayan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.huayan.HuaYanBean;
import com.mivotro.shaoxing.entity.huayan.PaiPianBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class HuaYanActivity extends InitHeaderActivity {
	private ListView listView;
	private Chronometer chronometer;// 计时器

	/**
	 * Endpoint for type 1; jcxxUrl serves type 2. Both are built from ShaoXingApp.portalUrl when
	 * the activity object is created.
	 */
	private String jyxxUrl = ShaoXingApp.portalUrl + "jyxx";
	/**
	 * Filled only by the one task that type selects, so all its elements are of the class that the
	 * same type branch in bindView and onItemClick casts to.
	 */
	private List<Object> dataList = new ArrayList<Object>();
	private int type = 0;
	private String title = "";
	private String jcxxUrl = ShaoXingApp.portalUrl + "jcxx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_tijian);
		// Null when the extra is absent; the value is passed unchanged to the next screen on a
		// tap.
		title = getIntent().getStringExtra("title");
		initHeader(title);
		initData();
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		listView = (ListView) findViewById(R.id.listView);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		chronometer.getLayoutParams().height = DimenUtil.scaleHeight(60.0F);

		if (type == 1) {
			new HuaYanBeanTask().execute();
		} else if (type == 2) {
			new PaiPianBeanTask().execute();
		}
	}

	/**
	 * config chronometer
	 */
	private void startTimer() {
		// Called only after an empty result. The activity closes, with its tip, on the first tick
		// more than 1000 ms after this base, so about one to two seconds after the tip.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer arg0) {
				if (SystemClock.elapsedRealtime() - arg0.getBase() > 1000) {
					arg0.stop();
					finish();
				}
			}
		});
	}

	/**
	 * The request for type 1 wraps three ShaoXingApp fields in jbxx. Each goes through
	 * String.valueOf and then TextUtils.htmlEncode, so a null field is sent as the text "null" and
	 * characters such as < and & are escaped rather than breaking the XML.
	 */
	private class HuaYanBeanTask extends
			AsyncTask<String, Object, List<Object>> {

		@Override
		protected List<Object> doInBackground(String... params) {
			return fetchList(params);
		}

		protected void onPostExecute(List<Object> result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(HuaYanActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Any exception from posting or parsing is printed and swallowed, and the empty list
		 * created here is returned, so a failed call reaches showResult exactly like an empty
		 * answer. For example, if post returned null, result.getBytes() would throw
		 * NullPointerException and the caller would see size 0.
		 */
		protected List<Object> fetchList(String... params) {
			List<Object> list = new ArrayList<Object>();
			try {
				String requestXml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<por:hospital-list>"
						+ "<jbxx><hzxm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.bookingTime))
						+ "</hzxm><kh>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationStreet))
						+ "</kh><zjhm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationPoi))
						+ "</zjhm></jbxx>"
						+ "</por:hospital-list>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>";
				String result = SoapClient.post(jyxxUrl, requestXml);
				// getBytes uses the platform default charset. XmlParser reads the bytes through a
				// fresh stream and is given HuaYanBean.class and the element name "hospital-list".
				list = XmlParser.parseList(new ByteArrayInputStream(
						result.getBytes()), HuaYanBean.class, "hospital-list");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * Runs on the main thread through onPostExecute. The dialog is dismissed first so it
		 * closes on both branches, and super.onPostExecute is AsyncTask's empty default. An empty
		 * or failed result shows the tip and then calls startTimer, which finishes the activity.
		 */
		protected void showResult(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);

			if (result != null && result.size() > 0) {
				// With a single task per activity, the list is still empty when this append runs.
				dataList.addAll(result);
				setupList();
			} else {
				DateUtil.showYueyuTip(HuaYanActivity.this, "暂无数据");
				startTimer();
			}
		}
	}

	/**
	 * Same flow as HuaYanBeanTask with an identical request body; only the endpoint (jcxxUrl) and
	 * the row class (PaiPianBean) differ.
	 */
	private class PaiPianBeanTask extends
			AsyncTask<String, Object, List<Object>> {

		@Override
		protected List<Object> doInBackground(String... params) {
			return fetchList(params);
		}

		protected void onPostExecute(List<Object> result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(HuaYanActivity.this, null);
			super.onPreExecute();
		}

		protected List<Object> fetchList(String... params) {
			List<Object> list = new ArrayList<Object>();
			try {
				String requestXml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<por:hospital-list>"
						+ "<jbxx><hzxm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.bookingTime))
						+ "</hzxm><kh>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationStreet))
						+ "</kh><zjhm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationPoi))
						+ "</zjhm></jbxx>"
						+ "</por:hospital-list>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>";
				String result = SoapClient.post(jcxxUrl, requestXml);
				list = XmlParser.parseList(new ByteArrayInputStream(
						result.getBytes()), PaiPianBean.class, "hospital-list");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		protected void showResult(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);

			if (result != null && result.size() > 0) {
				dataList.addAll(result);
				setupList();
			} else {
				DateUtil.showYueyuTip(HuaYanActivity.this, "暂无数据");
				startTimer();
			}
		}
	}

	/**
	 * Wraps dataList in a new adapter and installs the click handler. It is reached only after a
	 * non-empty result, so rows exist by the time it runs.
	 */
	private void setupList() {
		listView.setAdapter(new CommonAdapter(HuaYanActivity.this, dataList,
				R.layout.layout_tijianlist_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bindView(View view, List<Object> list,
							int position) {
						LinearLayout item_layout = (LinearLayout) view
								.findViewById(R.id.tijianitem_layout);
						TextView yiyuan_txt = (TextView) view
								.findViewById(R.id.yiyuan_txt);
						TextView view1 = (TextView) view.findViewById(R.id.view);
						TextView shijian_txt = (TextView) view
								.findViewById(R.id.shijian_txt);
						item_layout.getLayoutParams().height = DimenUtil
								.scaleHeight(180.0F);
						view1.getLayoutParams().height = DimenUtil
								.scaleHeight(40.0F);
						yiyuan_txt.setTextSize(DimenUtil.scaleDensity(45.0F));
						shijian_txt.setTextSize(DimenUtil.scaleDensity(36.0F));

						// The first line shows yymc and the second shows yydm, the same code that
						// a tap passes on.
						if (type == 1) {
							HuaYanBean hyBean = (HuaYanBean) list
									.get(position);
							yiyuan_txt.setText(hyBean.getYymc());
							shijian_txt.setText(hyBean.getYydm());
						} else if (type == 2) {
							PaiPianBean pBean = (PaiPianBean) list
									.get(position);
							yiyuan_txt.setText(pBean.getYymc());
							shijian_txt.setText(pBean.getYydm());
						}

					}
				}));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes dataList directly because the adapter wraps that same list.
				// HuaYanTypeActivity reads title, type and yydm from these extras.
				Intent intent = new Intent(HuaYanActivity.this,
						HuaYanTypeActivity.class);
				if (type == 1) {
					HuaYanBean hyBean = (HuaYanBean) dataList.get(arg2);
					intent.putExtra("title", title);
					intent.putExtra("type", type);
					intent.putExtra("yydm", hyBean.getYydm());
				} else if (type == 2) {
					PaiPianBean pBean = (PaiPianBean) dataList.get(arg2);
					intent.putExtra("title", title);
					intent.putExtra("type", type);
					intent.putExtra("yydm", pBean.getYydm());
				}
				startActivity(intent);
			}
		});
	}

}
