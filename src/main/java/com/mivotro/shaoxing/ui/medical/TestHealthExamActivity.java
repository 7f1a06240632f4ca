/*
 * Fetches a hospital physical-exam report from a SOAP service and shows the patient's name, gender
 * and age with the exam conclusion and findings. initViews binds the five views, shows a loading
 * dialog and starts QueryHealthExamThread. The thread sends an envelope with the static
 * ShaoXingApp credentials, hospitalCode as yljgdm and reportId as tjbh, then parseBodyXml fills
 * the shared results list. The UI-thread handler closes the dialog and calls showBodyInfo on
 * message 0, or shows a failure toast on message 1.
 */
package com.mivotro.shaoxing.ui.medical;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.medical.Bodyinfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 体检
 */
public class TestHealthExamActivity extends InitHeaderActivity 
{
	private TextView patientName;
	private TextView patientGender;
	private TextView patientAge;
	private TextView conclusion;
	private TextView examFindings;
	/**
	 * Written on the worker thread and read by showBodyInfo on the UI thread after message 0.
	 */
	private List<Object> results = new ArrayList<Object>();
	private String reportWsdl = "TJReport?wsdl";
	/**
	 * Evaluated once, when the activity object is constructed.
	 */
	private String reportUrl = ShaoXingApp.portalUrl + reportWsdl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_bodyreport);
		initHeader("医院体检报告");
		// 隐藏右侧按钮
		rightButton.setVisibility(View.GONE);
		initViews();
			
		// Looks up right_btn again and hides it a second time.
		rightButton = (Button) findViewById(R.id.right_btn);
		//设置右上角图标隐藏
		rightButton.setVisibility(View.GONE);
	}
	
	private void initViews() 
	{
		patientName = (TextView) findViewById(R.id.testxm_txt);
		patientGender = (TextView) findViewById(R.id.testxb_txt);
		patientAge = (TextView) findViewById(R.id.testnl_txt);
		conclusion = (TextView) findViewById(R.id.testzjjg_txt);
		examFindings = (TextView) findViewById(R.id.testjy_txt);
		
		LoadingDialog.showWithText(TestHealthExamActivity.this, null);
		QueryHealthExamThread queryThread = new QueryHealthExamThread();
		queryThread.setDaemon(true);
		// Daemon thread; there is one request each time the screen is created.
		queryThread.start();
	}
	
	private void showBodyInfo() 
	{
		// Reached only after message 0, which is sent only when results is non-empty; only the
		// first Bodyinfo is displayed.
		Bodyinfo bodyinfo = (Bodyinfo)results.get(0);
		
		patientName.setText(bodyinfo.getBrxm());
		// "1" shows 男; every other value, including null, shows 女.
		if("1".equals(bodyinfo.getBrxb()))
		{
			patientGender.setText("男");
		}
		else
		{
			patientGender.setText("女");
		}
		
		patientAge.setText(bodyinfo.getBrnl());
		conclusion.setText(bodyinfo.getZjjg());
		examFindings.setText(bodyinfo.getJy());
	}
	
	/**
	 * Uses the UI thread's looper, because the activity is constructed on that thread, so
	 * handleMessage may update views.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			LoadingDialog.dismiss();			
			if (msg.what == 0) 
			{
				showBodyInfo();
				System.out.println("传递完成");
			}
			else if(msg.what == 1)
			{
				Toast.makeText(TestHealthExamActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private class QueryHealthExamThread extends Thread {
		@Override
		public void run() {
			try {
				//调用体检报告接口
				String query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tjxx=\"http://tjxx.portal.wonders.com/\">"
						+ "<soapenv:Header><Authorization><userid>"
						+ ShaoXingApp.carrierName 
						+ "</userid><password>"
						+ ShaoXingApp.serviceSecret 
						+ "</password></Authorization></soapenv:Header><soapenv:Body><tjxx:query>"
						+ "<yljgdm>"
						+ ShaoXingApp.hospitalCode 
						+ "</yljgdm><tjbh>"
						+ ShaoXingApp.reportId 
						+ "</tjbh>"
						+ "</tjxx:query></soapenv:Body></soapenv:Envelope>";
				String strlist = SoapClient.post(reportUrl, query);
				System.out.println(strlist);
				// parseBodyXml appends into this same list and returns it.
				results = parseBodyXml(strlist);
				if(results!=null&&results.size()>0)
					handler.sendEmptyMessage(0);
				else
					handler.sendEmptyMessage(1);
			} catch (Exception e) {
				// On an exception only the stack trace is printed, and no message is sent to the
				// handler.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same pull-parse scheme as the check report, but with different tags. TJReport opens
	 * and closes a Bodyinfo. xm, xb, nl, zjjg and jy fill name, gender, age, conclusion and
	 * findings.
	 */
	private List<Object> parseBodyXml(String xml)
	{
		Bodyinfo body = null;
		ByteArrayInputStream in = null;
		try 
		{
			if (xml != null && !xml.trim().equals("")) 
			{
				in = new ByteArrayInputStream(xml.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				switch (eventType) 
				{
					case XmlPullParser.START_DOCUMENT:
					{
						break;
					}
					case XmlPullParser.START_TAG:
					
						// body stays null until a TJReport start tag appears, so the field tags
						// are expected inside that element.
						if (parser.getName().equals("TJReport"))
						{
							body = new Bodyinfo();
						} 
						else if (parser.getName().equals("xm"))
						{
							// Stepping to the text event makes getText() return the content, e.g.
							// <nl>45</nl> gives 45.
							parser.next();
							body.setBrxm(parser.getText());
						} 
						else if (parser.getName().equals("xb"))
						{
							parser.next();
							body.setBrxb(parser.getText());
						} 
						else if (parser.getName().equals("nl"))
						{
							parser.next();
							body.setBrnl(parser.getText());
						} 
						else if (parser.getName().equals("zjjg"))
						{
							parser.next();
							body.setZjjg(parser.getText());
						} 
						else if (parser.getName().equals("jy"))
						{
							parser.next();
							body.setJy(parser.getText());
						}
						
						break;
					case XmlPullParser.END_TAG:
					{
						if (parser.getName().equals("TJReport")) 
						{
							System.out.println(body);
							// Each TJReport element adds one entry, in document order.
							results.add(body);
						}
						break;
					}
				}
				eventType = parser.next();
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns the shared field with whatever was added before any exception.
		return results;
	}
}
