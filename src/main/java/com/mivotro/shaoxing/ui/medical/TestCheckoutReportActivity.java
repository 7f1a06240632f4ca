/*
 * Fetches one lab report from a SOAP service and shows it. bindViews starts a daemon ReportLoader
 * thread that posts a query built from static ShaoXingApp values. The thread parses the XML reply
 * into the contentList and indicatorList fields, then signals messageHandler with 0 (data found)
 * or 1 (none). The handler runs on the main thread, dismisses the loading dialog, and either fills
 * the header views and indicator list from those fields or shows a failure toast. The worker
 * thread writes both lists, and the main thread reads them only after the message arrives.
 */
package com.mivotro.shaoxing.ui.medical;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.medical.TestContentinfo;
import com.mivotro.shaoxing.entity.medical.TestIndicatorinfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.weiget.SoapClient;
import com.mivotro.common.view.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 在线查询化验单结果
 *
 */
public class TestCheckoutReportActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private ListView reportListView;
	// 显示化验单用户基本信息

	private TextView nameText;
	private TextView genderText;
	private TextView ageText;
	private TextView officeText;
	private TextView sampleTypeText;
	private TextView applyDateText;
	private TextView collectDateText;
	private TextView testNoText;
	private TextView sampleNameText;
	private TextView reportDateText;
	private TextView reportNameText;
	private TextView reviewNameText;
	private TextView reviewDateText;
	
	// 化验单记录容器集合
	private List<Object> contentList = new ArrayList<Object>();
	private String wsdlName = "LisReport?wsdl";
	/**
	 * Built once when the activity object is constructed, so portalUrl must already hold its value
	 * by then; later changes to it are not seen here.
	 */
	private String wsdlUrl = ShaoXingApp.portalUrl + wsdlName;
	// 化验单指标容器集合
	private List<Object> indicatorList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_checkoutreport);

		initHeader("化验单");
		rightButton.setVisibility(View.GONE);
		bindViews();

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 获取控件对象
	 */
	private void bindViews() {
		reportListView = (ListView) findViewById(R.id.listView_1);
		// 获取显示用户信息的控件
		nameText = (TextView) findViewById(R.id.testname_txt);
		genderText = (TextView) findViewById(R.id.testgender_txt);
		ageText = (TextView) findViewById(R.id.testage_txt);
		officeText = (TextView) findViewById(R.id.testoffice_txt);
		sampleTypeText = (TextView) findViewById(R.id.teststype_txt);
		applyDateText = (TextView) findViewById(R.id.testsqrq_txt);
		collectDateText = (TextView) findViewById(R.id.testcyrq_txt);
		testNoText = (TextView) findViewById(R.id.testjybh_txt);
		sampleNameText = (TextView) findViewById(R.id.testsjxm_txt);
		reportDateText = (TextView) findViewById(R.id.testbgrq_txt);
		reportNameText = (TextView) findViewById(R.id.testbgxm_txt);
		reviewNameText = (TextView) findViewById(R.id.testjdxm_txt);
		reviewDateText = (TextView) findViewById(R.id.testjdrq_txt);
		
		ReportLoader loader = new ReportLoader();
		// As a daemon thread the loader does not keep the process alive. It is started last so all
		// views are bound before any result can be shown.
		loader.setDaemon(true);
		loader.start();
	}
	
	// 化验单详细信息加载线程
	private class ReportLoader extends Thread {
		@Override
		public void run() {
			try {
				// The envelope below takes its user id, password, hospital code, report number and
				// report date from static ShaoXingApp fields, so these must be set before this
				// screen opens.
				System.out.println("开始加载参数");
				// wsdl接口方法参数信息
				String request = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jyxx=\"http://jyxx.portal.example/\">"
						+ "<soapenv:Header><Authorization><userid>"
						+ ShaoXingApp.carrierName
						+ "</userid><password>"
						+ ShaoXingApp.serviceSecret
						+ "</password></Authorization></soapenv:Header>"
						+ "<soapenv:Body><jyxx:query><yljgdm>"
						+ ShaoXingApp.hospitalCode
						+ "</yljgdm><bgdh>"
						+ ShaoXingApp.reportNo
						+ "</bgdh><bgrq>"
						+ ShaoXingApp.reportDate
						+ "</bgrq></jyxx:query></soapenv:Body></soapenv:Envelope>";
				// 调用wsdl接口获取返回的xml数据
				String responseXml = SoapClient.post(wsdlUrl, request);
				System.out.println(responseXml);
				// 解析xml
				contentList = parseReport(responseXml);
				// parseReport returns the contentList field itself, so this assignment keeps the
				// same list. Message 0 is sent only when at least one report was parsed, and
				// showReport relies on this when it reads index 0.
				if (contentList != null && contentList.size() > 0) {
					System.out.println("数组长度：" + contentList.size());
					messageHandler.sendEmptyMessage(0);
				} else {
					messageHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				// An exception here is only printed and no message is sent, so the handler does
				// not run for this load.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper and handleMessage runs where views may be updated.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadingDialog.dismiss();
			// Values 0 and 1 come from ReportLoader; any other value only dismisses the dialog.
			if (msg.what == 0) {
				showReport();
				System.out.println("传递完成");
			} else if (msg.what == 1) {
				Toast.makeText(TestCheckoutReportActivity.this, "数据获取失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onClick(View v) {
	}

	// 加载化验单详细信息
	private void showReport() {
		// 加载化验单基本信息
		TestContentinfo cinfo = (TestContentinfo) contentList.get(0);
		nameText.setText(textOf(cinfo.getBrxm()));
		// Only the text "1" shows as 男. Any other value, including a missing one that textOf turns
		// into "", shows 女.
		if ("1".equals(textOf(cinfo.getBrxb()))) {
			genderText.setText("男");
		} else {
			genderText.setText("女");
		}
		ageText.setText(textOf(cinfo.getBrnl()));
		sampleTypeText.setText(textOf(cinfo.getBbmc()));//样本类型
		applyDateText.setText(textOf(cinfo.getSqrq()));
		collectDateText.setText(textOf(cinfo.getCjrq()));
		sampleNameText.setText(textOf(cinfo.getSqrxm()));
		reportDateText.setText(textOf(cinfo.getBgrq()));
		reportNameText.setText(textOf(cinfo.getBgrxm()));
		reviewNameText.setText(textOf(cinfo.getShrxm()));
		/**
		 * 用listview加载化验单指标
		 */
		reportListView.setAdapter(new CommonAdapter(this, indicatorList,R.layout.layout_testcontent_item, new CommonAdapter.ItemBinder() {
							@Override
							public void bindView(View item, List<Object> data,int position) {
								TestIndicatorinfo tInfo = (TestIndicatorinfo) data.get(position);
								TextView testidText = (TextView) item.findViewById(R.id.testbh_txt);
								TextView testnameText = (TextView) item.findViewById(R.id.testxm_txt);
								TextView testresultText = (TextView) item.findViewById(R.id.testjg_txt);
								TextView referencevalueText = (TextView) item.findViewById(R.id.testckz_txt);
								// Row numbers are 1-based, so position 0 shows "1".
								testidText.setText(position + 1 + "");
								testnameText.setText(tInfo.getJczbmc());
								testresultText.setText(tInfo.getJczbjg());
								referencevalueText.setText(tInfo.getCkz());
							}
						}));
	}

	/**
	 * Maps null to an empty string, so these setText calls show a blank instead of receiving null.
	 */
	private String textOf(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * 解析返回的xml数据
	 */
	private List<Object> parseReport(String xmldata) {
		TestContentinfo cInfo = null;
		TestIndicatorinfo tInfo = null;
		try {
			ByteArrayInputStream tinputstream = null;
			// Only non-blank text is wrapped in a byte stream, which the parser then reads as
			// UTF-8.
			if (xmldata != null && !xmldata.trim().equals("")) {
				tinputstream = new ByteArrayInputStream(xmldata.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(tinputstream, "UTF-8");
			int eventType = parser.getEventType();
			// Each pass handles the current event and ends by advancing. Elements are matched by
			// tag name alone, at any depth.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// A LisReport start tag opens a new header object. The field tags below write
					// into it, so they must come after such a tag, or cInfo is still null.
					if (parser.getName().equals("LisReport")) {
						// 获取化验单基本信息，存放到对象中
						cInfo = new TestContentinfo();
					}
					// brxm标签解析
					else if (parser.getName().equals("brxm")) {
						// This inner next() moves onto the element's text, so getText reads its
						// content. The loop's own next() then lands on the end tag, which matches
						// nothing in the END_TAG case.
						parser.next();
						cInfo.setBrxm(parser.getText());
					}
					// brxb标签解析
					else if (parser.getName().equals("brxb")) {
						parser.next();
						cInfo.setBrxb(parser.getText());
					}
					// brnl标签解析
					else if (parser.getName().equals("brnl")) {
						parser.next();
						cInfo.setBrnl(parser.getText());
					}
					// bgdlb标签解析
					else if (parser.getName().equals("bgdlb")) {
						parser.next();
						cInfo.setBbmc(parser.getText());
					}
					// sqrq标签解析
					else if (parser.getName().equals("sqrq")) {
						parser.next();
						// Keeps only the first 10 characters, e.g. a 19-character value is cut to
						// its first 10; cjrq and bgrq get the same cut.
						cInfo.setSqrq(parser.getText().substring(0, 10));
					}
					// cjrq标签解析
					else if (parser.getName().equals("cjrq")) {
						parser.next();
						cInfo.setCjrq(parser.getText().substring(0, 10));
					}
					// sqrxm标签解析
					else if (parser.getName().equals("sqrxm")) {
						parser.next();
						cInfo.setSqrxm(parser.getText());
					}
					// bgrq标签解析
					else if (parser.getName().equals("bgrq")) {
						parser.next();
						cInfo.setBgrq(parser.getText().substring(0, 10));
					}
					// bgrxm标签解析
					else if (parser.getName().equals("bgrxm")) {
						parser.next();
						cInfo.setBgrxm(parser.getText());
					}
					// shrxm标签解析
					else if (parser.getName().equals("shrxm")) {
						parser.next();
						cInfo.setShrxm(parser.getText());
					}
					// 获取指标值得基本信息
					else if (parser.getName().equals("indicator")) {
						// Each indicator start tag opens a new object that the ckz, jczbmc, jczbjg
						// and ycts tags then fill, so those tags need a preceding indicator tag.
						tInfo = new TestIndicatorinfo();
					}
					// 参考值信息
					else if (parser.getName().equals("ckz")) {
						parser.next();
						tInfo.setCkz(parser.getText());
					}
					// 参数值名称
					else if (parser.getName().equals("jczbmc")) {
						parser.next();
						tInfo.setJczbmc(parser.getText());
					}
					// 检查值结果
					else if (parser.getName().equals("jczbjg")) {
						parser.next();
						tInfo.setJczbjg(parser.getText());
					}
					// 异常提示
					else if (parser.getName().equals("ycts")) {
						parser.next();
						tInfo.setYcts(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Objects join the lists only when their element closes, so each LisReport
					// adds one entry to contentList and each indicator one to indicatorList.
					// Repeated elements add repeated entries.
					if (parser.getName().equals("LisReport")) {
						contentList.add(cInfo);
					} else if (parser.getName().equals("indicator")) {
						indicatorList.add(tInfo);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			tinputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the contentList field rather than a new list, so entries accumulate across
		// calls.
		return contentList;
	}

}
