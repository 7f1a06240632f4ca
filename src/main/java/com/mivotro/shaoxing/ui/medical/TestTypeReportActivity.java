/*
 * Shows a paged list of medical reports of one of three kinds, chosen by the value of
 * ShaoXingApp.userId ("检验", "检查" or "体检"). initViews sets the column labels for that kind, shows a
 * loading dialog and starts a daemon loader thread. The thread builds a SOAP envelope for page
 * pageIndex, posts it with SoapClient.post, and parses the XML reply into Checkoutinfo rows
 * appended after the rows already held. It then signals messageHandler, which rebinds the list on
 * the main thread or shows a toast when there is nothing to show. Scrolling to the bottom loads
 * the next page the same way, and tapping a row's view cell stores that row's values in static
 * ShaoXingApp fields before opening the detail screen for its kind.
 */
package com.mivotro.shaoxing.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.medical.Checkoutinfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TestTypeReportActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private ListView listView;
	/** 报告单列表 **/
	private List<Object> checkoutInfoList = new ArrayList<Object>();
	private String lisReportWsdl = "LisReport?wsdl";
	/**
	 * The endpoint URLs are joined once, when the activity instance is constructed.
	 * ShaoXingApp.portalUrl must already hold its value by then, and a later change is not seen by
	 * this instance.
	 */
	private String lisReportUrl = ShaoXingApp.portalUrl + lisReportWsdl;
	private String risReportWsdl = "RisReport?wsdl";
	private String risReportUrl = ShaoXingApp.portalUrl + risReportWsdl;
	private String tjReportWsdl = "TJReport?wsdl";
	private String tjReportUrl = ShaoXingApp.portalUrl + tjReportWsdl;
	private TextView reportNumberText, reportTypeText, submitDateText,
			reportDateText, viewText;

	/**
	 * Page number sent as current in every request, starting at 1. It is incremented before a load
	 * starts, so the thread reads the new value.
	 */
	private int pageIndex = 1;
	/**
	 * Row index to scroll back to after the list is rebound. It is 0 until a second page has been
	 * requested.
	 */
	private int lastPosition = 0;
	/**
	 * Cleared once a page adds no rows, which stops further loads on scroll.
	 */
	private boolean hasMore = true;
	/**
	 * Created on the thread that constructs the activity, which is the main thread, so
	 * handleMessage runs there and may touch views. what 0 means the list has rows and 1 means it
	 * is still empty.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before either branch, so the dialog shown when a load started closes on
			// both outcomes.
			LoadingDialog.dismiss();
			if (msg.what == 0) {
				setupListView();
				System.out.println("传递完成");
			} else if (msg.what == 1) {
				Toast.makeText(TestTypeReportActivity.this, "无相关报告单", Toast.LENGTH_SHORT).show();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_typereport);
		initHeader("化验取单");
		rightButton.setVisibility(View.GONE);
		// initViews starts the first load. It must run after setContentView and initHeader,
		// because it looks up views in that layout.
		initViews();
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
	}

	private void initViews() {

		listView = (ListView) findViewById(R.id.listView_1);
		reportNumberText = (TextView) findViewById(R.id.huayan_baogaohao_txt);
		reportTypeText = (TextView) findViewById(R.id.huayan_baogaotype_txt);
		submitDateText = (TextView) findViewById(R.id.huayan_songjian_txt);
		reportDateText = (TextView) findViewById(R.id.huayan_baogao_txt);
		viewText = (TextView) findViewById(R.id.huayan_chakan_txt);

		// userId picks the report kind. It decides the header labels, which loader runs, and later
		// which detail screen opens. Any other value sets no labels and starts no load.
		if (ShaoXingApp.userId.equals("检验")) {
			reportNumberText.setText("报告单号");
			reportTypeText.setText("报告单类别");
			submitDateText.setText("送检日期");
			reportDateText.setText("报告日期");
			viewText.setText("查看");
			// messageHandler dismisses this dialog when the loader reports a result.
			LoadingDialog.showWithText(this,null);
			LisLoadThread lisThread = new LisLoadThread();
			// As a daemon, the thread does not keep the process alive if the app exits during a
			// request.
			lisThread.setDaemon(true);
			lisThread.start();
		} else if (ShaoXingApp.userId.equals("检查")) {
			reportNumberText.setText("报告单号");
			reportTypeText.setText("申请科室");
			submitDateText.setText("送检日期");
			reportDateText.setText("报告日期");
			viewText.setText("查看");
			LoadingDialog.showWithText(this,null);
			RisLoadThread risThread = new RisLoadThread();
			risThread.setDaemon(true);
			risThread.start();
		} else if (ShaoXingApp.userId.equals("体检")) {
			reportNumberText.setText("体检编号");
			reportTypeText.setText("体检类别");
			submitDateText.setText("总检医生");
			reportDateText.setText("总结日期");
			viewText.setText("查看");
			LoadingDialog.showWithText(this,null);
			TjLoadThread tjThread = new TjLoadThread();
			tjThread.setDaemon(true);
			tjThread.start();
		}
	}

	public void onClick(View v) {

	}

	/**
	 * Runs on the main thread after each page that leaves rows in the list. It builds a new
	 * CommonAdapter over the current checkoutInfoList, and setting it returns the list to the top.
	 * This is why the last step scrolls back to lastPosition.
	 */
	private void setupListView() {

		CommonAdapter adapter = new CommonAdapter(this, checkoutInfoList,
				R.layout.layout_list_huayanitem, new CommonAdapter.ItemBinder() {

					public void bindView(View view, List<Object> list, int position) {
						// Every row is a Checkoutinfo whatever the report kind, because the three
						// parsers map their own tag names into the same bgdh, bgdlb, sqrq and bgrq
						// fields.
						final Checkoutinfo d = (Checkoutinfo) list.get(position);

						final TextView reportNoView = (TextView) view
								.findViewById(R.id.testbgdh_txt);
						TextView reportTypeView = (TextView) view
								.findViewById(R.id.testbgdlb_txt);
						TextView submitDateView = (TextView) view
								.findViewById(R.id.testsqrq_txt);
						final TextView reportDateView = (TextView) view
								.findViewById(R.id.testbgrq_txt);
						TextView contentView = (TextView) view
								.findViewById(R.id.testcontent_txt);

						// The value 8 is Paint.UNDERLINE_TEXT_FLAG, which makes the "查看" cell look
						// like a link. It is added to the paint flags already set.
						contentView.getPaint().setFlags(contentView.getPaint().getFlags() | 8);

						reportNoView.setText(d.getBgdh());
						reportTypeView.setText(d.getBgdlb());
						submitDateView.setText(d.getSqrq());
						reportDateView.setText(d.getBgrq());

						// The chosen row is handed to the next screen through static ShaoXingApp
						// fields. The report number and date are read back from the row's
						// TextViews, so they match what is shown. The 体检 branch leaves reportDate
						// as it was.
						contentView.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								// userId is read at click time, not when the row was bound.
								if (ShaoXingApp.userId.equals("检验")) {
									ShaoXingApp.reportNo = reportNoView
											.getText().toString();
									ShaoXingApp.reportDate = reportDateView
											.getText().toString();
									ShaoXingApp.hospitalCode = d.getYljgdm();
									Intent intent = new Intent(
											TestTypeReportActivity.this,TestCheckoutReportActivity.class);
									startActivity(intent);
								} else if (ShaoXingApp.userId.equals("检查")) {
									ShaoXingApp.hospitalCode = d.getYljgdm();
									ShaoXingApp.reportId= reportNoView
											.getText().toString();
									ShaoXingApp.reportDate = reportDateView
											.getText().toString();
									Intent intent = new Intent(
											TestTypeReportActivity.this,
											TestCheckupReportActivity.class);
									startActivity(intent);
								} else if (ShaoXingApp.userId.equals("体检")) {
									System.out.println("shijian========="
											+ reportNoView.getText().toString());
									ShaoXingApp.hospitalCode = d.getYljgdm();
									ShaoXingApp.reportId= reportNoView
											.getText().toString();
									Intent intent = new Intent(
											TestTypeReportActivity.this,
											TestHealthExamActivity.class);
									startActivity(intent);
								}

							}
						});

					}
				});

		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Only the idle state is handled, so a load is considered once the list stops moving
			// rather than on every scroll step.
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int position_end = listView.getLastVisiblePosition();
					// True when the final row is visible. For example, with 6 rows a load is
					// considered when the last visible position is 5.
					if (position_end == listView.getCount() - 1) {
						if (hasMore) {
							// The thread reads pageIndex when it builds its envelope, so
							// incrementing here first makes it ask for the next page.
							pageIndex++;
							// Saved so the rebind after this page scrolls back to the row the user
							// had reached.
							lastPosition = listView.getLastVisiblePosition();
							// Same choice as in initViews, except that any userId other than 检验 or
							// 检查 falls through to the 体检 loader.
							Thread lisThread = ShaoXingApp.userId.equals("检验") ? new LisLoadThread()
									: ShaoXingApp.userId.equals("检查") ? new RisLoadThread() : new TjLoadThread();
							lisThread.setDaemon(true);
							lisThread.start();
							LoadingDialog.showWithText(TestTypeReportActivity.this,null);
						}
					}
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// On the first load lastPosition is 0, so the list starts at the top.
		listView.setSelection(lastPosition);
	}

	/**
	 * Loads one page of 检验 reports off the main thread. It touches no views and reaches the UI
	 * only through messageHandler.
	 */
	private class LisLoadThread extends Thread {

		public void run() {
			try {
				String paramsToPost = "";
				String sysReq = "";
				// 当userToken值为""时调用该接口
				if ("".equals(ShaoXingApp.userToken)) {
					// The page size is fixed at 6 and current carries pageIndex. The Authorization
					// header is filled from carrierName and serviceSecret, dah from bookingDate,
					// and date_s and date_e from minDate and maxDate.
					paramsToPost = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jyxx=\"http://jyxx.portal.wonders.com/\"><soapenv:Header><Authorization><userid>"
							+ ShaoXingApp.carrierName
							+ "</userid><password>"
							+ ShaoXingApp.serviceSecret
							+ "</password></Authorization></soapenv:Header>"
							+ "<soapenv:Body><jyxx:list><ReportList><dah>"
							+ ShaoXingApp.bookingDate
							+ "</dah><date_s>"
							+ ShaoXingApp.minDate
							+ "</date_s><date_e>"
							+ ShaoXingApp.maxDate
							+ "</date_e><pagesize>6</pagesize><current>+"
							+ pageIndex
							+ "</current></ReportList></jyxx:list></soapenv:Body></soapenv:Envelope>";
				} else {
					// Differs from the branch above only by the jgdm element carrying userToken,
					// placed between dah and date_s.
					paramsToPost = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jyxx=\"http://jyxx.portal.wonders.com/\"><soapenv:Header><Authorization><userid>"
							+ ShaoXingApp.carrierName
							+ "</userid><password>"
							+ ShaoXingApp.serviceSecret
							+ "</password></Authorization></soapenv:Header>"
							+ "<soapenv:Body><jyxx:list><ReportList><dah>"
							+ ShaoXingApp.bookingDate
							+ "</dah><jgdm>"
							+ ShaoXingApp.userToken
							+ "</jgdm><date_s>"
							+ ShaoXingApp.minDate
							+ "</date_s><date_e>"
							+ ShaoXingApp.maxDate
							+ "</date_e><pagesize>6</pagesize><current>+"
							+ pageIndex
							+ "</current></ReportList></jyxx:list></soapenv:Body></soapenv:Envelope>";
				}
				sysReq = paramsToPost;
				// Blocking network call, which is why the load runs on its own thread rather than
				// the main thread.
				String reponseToParse = SoapClient.post(lisReportUrl,
						sysReq);
				// The parser returns a new list holding the earlier items followed by this page,
				// so pages accumulate while the displayed list stays untouched until the rebind.
				int loadedBefore = checkoutInfoList.size();
				checkoutInfoList = parseLisReports(reponseToParse);
				// For example, 6 rows before and a page of 4 gives 10 > 6, which keeps hasMore
				// true. An empty page leaves the size at 6 and clears it.
				hasMore = checkoutInfoList.size() > loadedBefore;
				// Message 1 goes out only when no page so far has produced a row, since the list
				// also keeps earlier pages.
				if (checkoutInfoList != null && checkoutInfoList.size() > 0) {
					messageHandler.sendEmptyMessage(0);
				} else {
					messageHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				// On an exception the stack trace is printed and no message is sent to
				// messageHandler.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Streams the reply with a pull parser. A ReportItem start tag opens a new Checkoutinfo, each
	 * known child tag fills one field from the text that follows it, and the ReportItem end tag
	 * appends the object. The result starts as a copy of checkoutInfoList, so earlier pages come
	 * first.
	 */
	private List<Object> parseLisReports(String reponseToParse) {
		List<Object> reports = new ArrayList<Object>(checkoutInfoList);
		Checkoutinfo checkoutinfo = null;
		ByteArrayInputStream inputStream=null;
		try { 
			if(reponseToParse!=null&&!reponseToParse.trim().equals("")){
				inputStream = new ByteArrayInputStream(
						reponseToParse.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Tags not named here, including the SOAP envelope's own, fall through with no
					// effect.
					if (parser.getName().equals("ReportItem")) {
						checkoutinfo = new Checkoutinfo();
					} else if (parser.getName().equals("kh")) {
						// Each field reader first moves to the child's text with next(). The
						// loop's own next() then lands on the child's end tag, which is not
						// ReportItem and so adds nothing.
						eventType = parser.next();
						checkoutinfo.setKh(parser.getText());
					} else if (parser.getName().equals("klx")) {
						eventType = parser.next();
						checkoutinfo.setKlx(parser.getText());
					} else if (parser.getName().equals("yljgdm")) {
						eventType = parser.next();
						checkoutinfo.setYljgdm(parser.getText());
					} else if (parser.getName().equals("bgdh")) {
						eventType = parser.next();
						checkoutinfo.setBgdh(parser.getText());
					} else if (parser.getName().equals("bgdlb")) {
						eventType = parser.next();
						checkoutinfo.setBgdlb(parser.getText());
					} else if (parser.getName().equals("sqrq")) {
						eventType = parser.next();
						// Keeps the first 10 characters. Text that is null or shorter than 10
						// characters is kept as it is.
						String sqrq = parser.getText();
						checkoutinfo.setSqrq(sqrq != null && sqrq.length() > 10 ? sqrq.substring(0, 10) : sqrq);
					} else if (parser.getName().equals("bgrq")) {
						// bgrq is stored as received here, while sqrq above is cut to 10
						// characters.
						eventType = parser.next();
						checkoutinfo.setBgrq(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("ReportItem")) {
						// An item is added only at its end tag, so a ReportItem still open when
						// parsing stops is not in the result.
						reports.add(checkoutinfo);
					}
					break;

			

				}
				eventType = parser.next();
			
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returned even after an exception, holding the earlier rows plus every item completed
		// before it.
		return reports;
	}

	/**
	 * Same flow as LisLoadThread but against risReportUrl. It uses a single envelope with no jgdm,
	 * no date range and no check of userToken.
	 */
	private class RisLoadThread extends Thread {
		public void run() {
			try {
				String paramsToPost = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jcxx=\"http://jcxx.portal.wonders.com/\"><soapenv:Header><Authorization><userid>"
						+ ShaoXingApp.carrierName
						+ "</userid><password>"
						+ ShaoXingApp.serviceSecret
						+ "</password></Authorization></soapenv:Header>"
						+ "<soapenv:Body><jcxx:list><ReportList><dah>"
						+ ShaoXingApp.bookingDate
						+ "</dah><pagesize>6</pagesize><current>"
						+ pageIndex
						+ "</current></ReportList></jcxx:list></soapenv:Body></soapenv:Envelope>";

				String sysReq = paramsToPost;
				String reponseToParse = SoapClient.post(risReportUrl,
						sysReq);
				System.out.println(reponseToParse);
				int loadedBefore = checkoutInfoList.size();
				checkoutInfoList = parseRisReports(reponseToParse);
				hasMore = checkoutInfoList.size() > loadedBefore;
				if (checkoutInfoList != null && checkoutInfoList.size() > 0) {
					messageHandler.sendEmptyMessage(0);
				} else {
					messageHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same walk as parseLisReports, with the 检查 tag names mapped into the shared fields: studyuid
	 * to bgdh, sqks to bgdlb, jcsj to sqrq and bgsj to bgrq.
	 */
	private List<Object> parseRisReports(String reponseToParse) {
		List<Object> reports = new ArrayList<Object>(checkoutInfoList);
		Checkoutinfo checkoutinfo = null;
		ByteArrayInputStream inputStream=null;
		try { 
			if(reponseToParse!=null&&!reponseToParse.trim().equals("")){
				inputStream = new ByteArrayInputStream(
						reponseToParse.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("ReportItem")) {
						checkoutinfo = new Checkoutinfo();
					} else if (parser.getName().equals("kh")) {
						eventType = parser.next();
						checkoutinfo.setKh(parser.getText());
					} else if (parser.getName().equals("klx")) {
						eventType = parser.next();
						checkoutinfo.setKlx(parser.getText());
					} else if (parser.getName().equals("yljgdm")) {
						eventType = parser.next();
						checkoutinfo.setYljgdm(parser.getText());
					} else if (parser.getName().equals("studyuid")) {
						eventType = parser.next();
						checkoutinfo.setBgdh(parser.getText());
					} else if (parser.getName().equals("sqks")) {
						eventType = parser.next();
						checkoutinfo.setBgdlb(parser.getText());
					} else if (parser.getName().equals("jcsj")) {
						eventType = parser.next();
						String jcsj = parser.getText();
						// Both times are cut to their first 10 characters. For example, a
						// 19-character value keeps characters 0 to 9, while null or shorter text
						// is kept as it is.
						checkoutinfo.setSqrq(jcsj != null && jcsj.length() > 10 ? jcsj.substring(0, 10) : jcsj);
					} else if (parser.getName().equals("bgsj")) {
						eventType = parser.next();
						String bgsj = parser.getText();
						checkoutinfo.setBgrq(bgsj != null && bgsj.length() > 10 ? bgsj.substring(0, 10) : bgsj);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("ReportItem")) {
						reports.add(checkoutinfo);
					}
					break;

				}
				eventType = parser.next();
				
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reports;
	}

	/**
	 * Same flow as LisLoadThread but against tjReportUrl. jgdm with userToken is added only when
	 * userToken is not empty, and unlike the 检验 request no date range is sent.
	 */
	private class TjLoadThread extends Thread {

		public void run() {
			try {
				System.out.println("开始加载参数");
				String paramsToPost= "";
				String sysReq = "";
				if ("".equals(ShaoXingApp.userToken)) {
					paramsToPost = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tjxx=\"http://tjxx.portal.wonders.com/\"><soapenv:Header>"
							+ "<Authorization><userid>"
							+ ShaoXingApp.carrierName
							+ "</userid><password>"
							+ ShaoXingApp.serviceSecret
							+ "</password></Authorization></soapenv:Header><soapenv:Body><tjxx:list><ReportList><dah>"
							+ ShaoXingApp.bookingDate
							+ "</dah><pagesize>6</pagesize><current>"
							+ pageIndex
							+ "</current></ReportList></tjxx:list></soapenv:Body></soapenv:Envelope>";
				} else {
					paramsToPost = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tjxx=\"http://tjxx.portal.wonders.com/\"><soapenv:Header>"
							+ "<Authorization><userid>"
							+ ShaoXingApp.carrierName
							+ "</userid><password>"
							+ ShaoXingApp.serviceSecret
							+ "</password></Authorization></soapenv:Header><soapenv:Body><tjxx:list><ReportList><dah>"
							+ ShaoXingApp.bookingDate
							+ "</dah><jgdm>"
							+ ShaoXingApp.userToken
							+ "</jgdm><pagesize>6</pagesize><current>"
							+ pageIndex
							+ "</current></ReportList></tjxx:list></soapenv:Body></soapenv:Envelope>";
				}

				sysReq = paramsToPost;
				String reponseToParse = SoapClient.post(tjReportUrl,
						sysReq);
				System.out.println(reponseToParse);
				int loadedBefore = checkoutInfoList.size();
				checkoutInfoList = parseTjReports(reponseToParse);
				hasMore = checkoutInfoList.size() > loadedBefore;
				if (checkoutInfoList != null && checkoutInfoList.size() > 0) {
					messageHandler.sendEmptyMessage(0);
				} else {
					messageHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same walk as parseLisReports for 体检 replies. tjbh fills bgdh and tjlb fills bgdlb, zjys
	 * fills sqrq without trimming, and zjrq fills bgrq cut to 10 characters.
	 */
	private List<Object> parseTjReports(String reponseToParse) {
		List<Object> reports = new ArrayList<Object>(checkoutInfoList);
		Checkoutinfo checkoutinfo = null;
		ByteArrayInputStream inputStream=null;
		try { 
			if(reponseToParse!=null&&!reponseToParse.trim().equals("")){
				inputStream = new ByteArrayInputStream(
						reponseToParse.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("ReportItem")) {
						checkoutinfo = new Checkoutinfo();
					} else if (parser.getName().equals("kh")) {
						eventType = parser.next();
						checkoutinfo.setKh(parser.getText());
					} else if (parser.getName().equals("klx")) {
						eventType = parser.next();
						checkoutinfo.setKlx(parser.getText());
					} else if (parser.getName().equals("yljgdm")) {
						eventType = parser.next();
						checkoutinfo.setYljgdm(parser.getText());
					} else if (parser.getName().equals("tjbh")) {
						eventType = parser.next();
						checkoutinfo.setBgdh(parser.getText());
					} else if (parser.getName().equals("tjlb")) {
						eventType = parser.next();
						checkoutinfo.setBgdlb(parser.getText());
					} else if (parser.getName().equals("zjys")) {
						eventType = parser.next();
						checkoutinfo.setSqrq(parser.getText());
					} else if (parser.getName().equals("zjrq")) {
						eventType = parser.next();
						String zjrq = parser.getText();
						checkoutinfo.setBgrq(zjrq != null && zjrq.length() > 10 ? zjrq.substring(0, 10) : zjrq);
					} else if (parser.getName().equals("jgmc")) {
						// jgmc goes into tjbh, a field the list rows in setupListView do not
						// display.
						eventType = parser.next();
						checkoutinfo.setTjbh(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("ReportItem")) {
						reports.add(checkoutinfo);
					}
					break;

				}
				eventType = parser.next();
			
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return reports;
	}

}
