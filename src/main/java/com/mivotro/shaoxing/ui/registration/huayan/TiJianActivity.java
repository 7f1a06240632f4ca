/*
 * Lists the user's physical-exam reports and opens the detail screen for the one tapped.
 * LoadReportsTask posts a SOAP list request to the "tjxx" endpoint, built from three static
 * ShaoXingApp fields, and parses the reply into ReportItem objects. A non-empty result is appended
 * to reportItems and bound to the ListView. An empty or failed result shows a tip and closes the
 * activity after about a second, timed by the chronometer. reportItems is the state shared by the
 * adapter and both list listeners, and a long press filters it in place and rebinds.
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
import com.mivotro.shaoxing.entity.huayan.ReportItem;
import com.mivotro.shaoxing.fragment.MyLoveFragment;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class TiJianActivity extends InitHeaderActivity {
	private ListView listView;
	/**
	 * Used only as a one-shot timer that closes the screen when there are no reports.
	 */
	private Chronometer timer;

	private String serviceUrl = ShaoXingApp.portalUrl + "tjxx";//体检信息查询
	/**
	 * Positions given to the adapter and the click listeners index into this list, so it must
	 * change only alongside a rebind.
	 */
	private List<Object> reportItems = new ArrayList<Object>();//报告集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_tijian);
		initHeader("体检");
		initViews();

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		timer = (Chronometer) findViewById(R.id.chronometer);
		timer.getLayoutParams().height = DimenUtil.scaleHeight(60f);
		// Started after the view lookups, so listView and timer are set before showReports uses
		// them.
		new LoadReportsTask().execute();
	}

	// 转义XML特殊字符，null按原样输出为"null"
	private static String escapeXml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// 查取体检列表
	private class LoadReportsTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return fetchReports(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(TiJianActivity.this, null);
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		protected List<Object> fetchReports(String... params) {
			String returnSoapMsg = null;
			// Starts as an empty list, so a failure in post or parse returns an empty list rather
			// than null.
			List<Object> retObj = new ArrayList<Object>();
			try {
				// The three jbxx values are escaped, and the empty yymc element sits as a sibling
				// of por:list inside the body.
				String soapMessage = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">" +
						"<soapenv:Header/>" +
						"<soapenv:Body>" +
						"<por:list>" +
						"<jbxx>" +
						"<hzxm>"+escapeXml(ShaoXingApp.bookingTime)+"</hzxm>" +
						"<kh>"+escapeXml(ShaoXingApp.locationStreet)+"</kh>" +
						"<zjhm>"+escapeXml(ShaoXingApp.locationPoi)+"</zjhm>" +
						"</jbxx>" +
						"</por:list>" +
						"<yymc></yymc>"+
						"</soapenv:Body>"+
						"</soapenv:Envelope>";
				returnSoapMsg = SoapClient.post(serviceUrl, soapMessage);
				retObj = XmlParser.parseList(new ByteArrayInputStream(returnSoapMsg
						.getBytes()), ReportItem.class, "tjxx");
			} catch (Exception e) {
				// The exception is only logged, and the caller sees whatever retObj held, normally
				// the empty list.
				e.printStackTrace();
			}
			return retObj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// The cast matches fetchReports, which only ever returns a List.
			showReports((List<Object>) result);
		}

		protected void showReports(List<Object> result) {
			LoadingDialog.dismissLoading();
			// Inside the inner class this calls AsyncTask's onPostExecute, not the activity's.
			super.onPostExecute(result);
			// Null and empty are handled alike: a tip, then automatic exit.
			if (result == null || result.size() <= 0) {
				MyLoveFragment.showTipDialog(TiJianActivity.this, "无体检信息");
				// 一秒后自动退出界面
				timer.setBase(SystemClock.elapsedRealtime());
				timer.start();
				timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						if (SystemClock.elapsedRealtime()
								- chronometer.getBase() > 1000) {
							chronometer.stop();
							// The tip is dismissed through MyLoveFragment's static tipDialog
							// before finish, so the dialog does not remain after the activity
							// closes.
							MyLoveFragment.tipDialog.dismiss();
							TiJianActivity.this.finish();
						}
					}
				});
			} else {
				// Appended rather than replaced, which leaves the list holding just this result,
				// since it starts empty and the task runs once.
				reportItems.addAll(result);
				bindListView();
			}
		}
	}

	// 绑定数据
	private void bindListView() {
		// 适配数据
		CommonAdapter adapter = new CommonAdapter(this, reportItems,
				R.layout.layout_tijianlist_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bindItem(View rowView,
							List<Object> dataObjects, int position) {
						// position indexes dataObjects, the list this adapter was built with.
						ReportItem reportItem = (ReportItem) dataObjects
								.get(position);
						LinearLayout reportLayout = (LinearLayout) rowView
								.findViewById(R.id.tijianitem_layout);
						
						TextView orgText = (TextView) rowView
								.findViewById(R.id.yiyuan_txt);
						TextView dividerView = (TextView) rowView
								.findViewById(R.id.view);
						TextView timeText = (TextView) rowView
								.findViewById(R.id.shijian_txt);
						// Row sizes are reapplied on every bind, so recycled rows always get the
						// scaled heights.
						reportLayout.getLayoutParams().height = DimenUtil
								.scaleHeight(180f);
						dividerView.getLayoutParams().height = DimenUtil
								.scaleHeight(40f);
						orgText.setTextSize(DimenUtil.scaleDensity(45f));
						timeText.setTextSize(DimenUtil.scaleDensity(36f));
						orgText.setText(reportItem.getYljgmc());// 医院名称
						// Shows the first ten characters of zjrq; a null or shorter value is
						// shown as it is.
						String zjrq = reportItem.getZjrq();
						timeText.setText(zjrq != null && zjrq.length() > 10 ? zjrq.subSequence(0, 10) : zjrq); // 检查日期
					}
				});
		listView.setAdapter(adapter);

		// 长按筛选处理
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				String orgName;
				// The pressed item's organisation name is the one kept.
				orgName = ((ReportItem) reportItems.get(position)).getYljgmc();
				// 只保留同一机构的数据，其余都删除
				for (int i = 0; i < reportItems.size(); i++) {
					// equals is called on each item's name, so every name must be non-null. After
					// a removal i is reset to -1 so the scan restarts at 0. For example, names
					// [A,B,A,C] with A pressed: B goes, giving [A,A,C]; the scan restarts and C
					// goes, leaving [A,A].
					if (!((ReportItem) reportItems.get(i)).getYljgmc().equals(
							orgName)) {
						reportItems.remove(i);
						i = -1;
					}
				}
				// Rebinding builds a new adapter over the filtered list and registers both
				// listeners again.
				bindListView();
				// Returning true consumes the long press, so no click is delivered for it.
				return true;
			}
		});

		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // After a long-press filter, position refers to the filtered reportItems.
                ReportItem  reportItem = (ReportItem)reportItems.get(position);
				Intent intent = new Intent(TiJianActivity.this, TiJianDetailActivity.class);
				// The "rowid" key must match what TiJianDetailActivity reads with getStringExtra.
				intent.putExtra("rowid", reportItem.getRowid());//体检编号
				startActivity(intent);
			}
		});
	}
}
