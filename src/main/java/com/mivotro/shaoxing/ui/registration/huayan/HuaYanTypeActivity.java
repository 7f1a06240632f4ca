/*
 * Lists the entries under one yydm code and opens the matching detail screen for a tap, sitting
 * between HuaYanActivity and the detail activities. The "type" extra selects TypeBeanTask (jyxx,
 * HuaYanBean rows) or TypePaiPianTask (jcxx, PaiPianBean rows), and any other value starts
 * nothing. Each task posts a por:list envelope carrying the three ShaoXingApp fields and the code,
 * then fills dataList and builds the adapter. A tap sends the row's rowid to HuaYanDetailActivity
 * for type 1 or to PaiPianDetailActivity for type 2.
 */
package com.mivotro.shaoxing.ui.registration.huayan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.huayan.HuaYanBean;
import com.mivotro.shaoxing.entity.huayan.PaiPianBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class HuaYanTypeActivity extends InitHeaderActivity {
	private ListView listView;
	private String jyxxUrl = ShaoXingApp.portalUrl + "jyxx";
	private String jcxxUrl = ShaoXingApp.portalUrl + "jcxx";
	private List<Object> dataList = new ArrayList<Object>();
	private int type = 0;
	private String title = "";
	/**
	 * Taken from the "yydm" extra and sent inside the yymc element of both requests.
	 */
	private String hospitalCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_tijian);
		title = getIntent().getStringExtra("title");
		// If the title extra is absent, string concatenation turns null into the text "null" ahead
		// of the suffix.
		initHeader(title + "项目");
		initData();
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		hospitalCode = getIntent().getStringExtra("yydm");
		listView = (ListView) findViewById(R.id.listView);
		// Only one task runs, so dataList holds elements of a single class, matching the casts in
		// bindView and onItemClick for the same type.
		if (type == 1) {
			new TypeBeanTask().execute();
		} else if (type == 2) {
			new TypePaiPianTask().execute();
		}
	}

	private class TypeBeanTask extends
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
			LoadingDialog.showLoading(HuaYanTypeActivity.this, null);
			super.onPreExecute();
		}

		protected List<Object> fetchList(String... params) {
			List<Object> list = new ArrayList<Object>();
			try {
				// Each value goes through String.valueOf and then TextUtils.htmlEncode, so null
				// becomes "null" and XML special characters are escaped. Compared with
				// HuaYanActivity, the operation is por:list and a yymc element is added.
				String requestXml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<por:list>"
						+ "<jbxx><hzxm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.bookingTime))
						+ "</hzxm><kh>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationStreet))
						+ "</kh><zjhm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationPoi))
						+ "</zjhm></jbxx>"
						+ "<yymc>"
						+ TextUtils.htmlEncode(String.valueOf(hospitalCode))
						+ "</yymc>"
						+ "</por:list>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>";
				String result = SoapClient.post(jyxxUrl, requestXml);
				// Here "jyxx" is the element name given to XmlParser, not the URL suffix.
				list = XmlParser.parseList(new ByteArrayInputStream(
						result.getBytes()), HuaYanBean.class, "jyxx");
			} catch (Exception e) {
				// Any failure is printed, and the empty list from the start of fetchList is
				// returned, which showResult treats as no data.
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * Unlike HuaYanActivity, an empty result shows no tip and does not close the screen. The
		 * dialog is still dismissed, leaving the list blank.
		 */
		protected void showResult(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);

			if (result != null && result.size() > 0) {
				dataList.addAll(result);
				setupList();
			}
		}
	}

	/**
	 * Mirrors TypeBeanTask with the same envelope, using jcxxUrl, PaiPianBean and the element name
	 * "jcxx".
	 */
	private class TypePaiPianTask extends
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
			LoadingDialog.showLoading(HuaYanTypeActivity.this, null);
			super.onPreExecute();
		}

		protected List<Object> fetchList(String... params) {
			List<Object> list = new ArrayList<Object>();
			try {
				String requestXml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<por:list>"
						+ "<jbxx><hzxm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.bookingTime))
						+ "</hzxm><kh>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationStreet))
						+ "</kh><zjhm>"
						+ TextUtils.htmlEncode(String.valueOf(ShaoXingApp.locationPoi))
						+ "</zjhm></jbxx>"
						+ "<yymc>"
						+ TextUtils.htmlEncode(String.valueOf(hospitalCode))
						+ "</yymc>"
						+ "</por:list>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>";
				String result = SoapClient.post(jcxxUrl, requestXml);
				list = XmlParser.parseList(new ByteArrayInputStream(
						result.getBytes()), PaiPianBean.class, "jcxx");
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
			}
		}
	}

	private void setupList() {
		listView.setAdapter(new CommonAdapter(HuaYanTypeActivity.this, dataList,
				R.layout.layout_huayantype_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bindView(View view, List<Object> list,
							int position) {
						LinearLayout item_layout = (LinearLayout) view
								.findViewById(R.id.tijianitem_layout);
						TextView yiyuan_txt = (TextView) view
								.findViewById(R.id.yiyuan_txt);
						item_layout.getLayoutParams().height = DimenUtil
								.scaleHeight(180.0F);
						yiyuan_txt.setTextSize(DimenUtil.scaleDensity(45.0F));
						// Type 1 rows show bgdlb and type 2 rows show jcmc; for any other type the
						// text stays as the layout defines it.
						if (type == 1) {
							HuaYanBean hyBean = (HuaYanBean) list
									.get(position);
							yiyuan_txt.setText(hyBean.getBgdlb());
						} else if (type == 2) {
							PaiPianBean pBean = (PaiPianBean) list
									.get(position);
							yiyuan_txt.setText(pBean.getJcmc());
						}

					}
				}));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only rowid is forwarded, the one extra HuaYanDetailActivity reads, and title and
				// type are not passed on. arg2 indexes dataList directly because the adapter wraps
				// that same list.
				if (type == 1) {
					HuaYanBean hyBean = (HuaYanBean) dataList.get(arg2);
					Intent intent = new Intent(HuaYanTypeActivity.this,
							HuaYanDetailActivity.class);
					intent.putExtra("rowid", hyBean.getRowid());
					startActivity(intent);
				} else if (type == 2) {
					PaiPianBean pBean = (PaiPianBean) dataList.get(arg2);
					Intent intent = new Intent(HuaYanTypeActivity.this,
							PaiPianDetailActivity.class);
					intent.putExtra("rowid", pBean.getRowid());
					startActivity(intent);
				}

			}
		});
	}

}
