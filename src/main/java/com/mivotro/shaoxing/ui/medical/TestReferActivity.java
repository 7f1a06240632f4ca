/*
 * Asks the user for a name or password, verifies it with a SOAP service and, on success, opens
 * TestReportActivity. onClick rejects empty input with a toast; otherwise it shows a loading
 * dialog and starts QueryReferThread. The thread sends locationStreet as kh, bookingId as klx and
 * the escaped input as text, checks the first value of the list it gets back, and reports 0, 1 or
 * 2 to the UI-thread handler. Before sending 0, the worker stores that value in
 * ShaoXingApp.bookingDate; the handler then stores the input in ShaoXingApp.verifyText.
 */
package com.mivotro.shaoxing.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入姓名或密码
 *
 */
public class TestReferActivity extends InitHeaderActivity implements View.OnClickListener {
	
	private EditText nameInput;
	private Button queryButton;
	private List<Object> results = new ArrayList<Object>();
	private String reportWsdl = "PatientInfo?wsdl";
	private String reportUrl = ShaoXingApp.portalUrl + reportWsdl;
	/**
	 * Set on the UI thread before the worker starts, and read later by both the worker and the
	 * handler.
	 */
	private String queryName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_refer);
		initHeader("化验取单"); 
		// 隐藏右侧按钮
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() 
	{
		nameInput = (EditText) findViewById(R.id.huayan_name_edt);
		queryButton = (Button) findViewById(R.id.huayan_chaxun_btn);
		backButton = (ImageView) findViewById(R.id.back_btn);
		
		queryButton.setOnClickListener(this);
		
		rightButton = (Button) findViewById(R.id.right_btn);
		//设置右上角图标隐藏
		rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) 
	{
		if (v == queryButton)
		{
			queryName = nameInput.getText().toString();
			
			// Only the exact empty string is rejected; input made of spaces passes and is sent.
			if (queryName.equals(""))
			{
				Toast.makeText(TestReferActivity.this, "请输入姓名或密码", Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				LoadingDialog.showWithText(TestReferActivity.this, null);
				QueryReferThread queryThread = new QueryReferThread();
				queryThread.setDaemon(true);
				queryThread.start();
			}
		}
	}

	// 转义用户输入，避免其改变SOAP请求的结构
	private static String escapeXml(String text) {
		// & must be replaced first; otherwise the & inside &lt; would be escaped again, so "<"
		// would end up as "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private class QueryReferThread extends Thread {
		@Override
		public void run() {
			try {
				//调用验证接口
				String query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jbxx=\"http://jbxx.portal.wonders.com/\">"
							+ "<soapenv:Header><Authorization><userid>"
							+ ShaoXingApp.carrierName 
							+ "</userid><password>"
							+ ShaoXingApp.serviceSecret 
							+ "</password></Authorization></soapenv:Header><soapenv:Body><jbxx:verify>"
							+ "<kh>" 
							+ ShaoXingApp.locationStreet 
							+ "</kh>"
							+ "<klx>"
							+ ShaoXingApp.bookingId
							+ "</klx>"
							+ "<text>"
							+ escapeXml(queryName)
							+ "</text>"
							+ "</jbxx:verify></soapenv:Body></soapenv:Envelope>";
				// Blocking call on the worker thread; only the first element of the returned list
				// decides the outcome below.
				results =  SoapClient.callForList(reportUrl, query, "dah");
				for(int i = 0;i<results.size();i++)
				{
					System.out.println("strlist=="+results.get(i));
				}
				// An empty list throws here and is caught; an error message is sent and the dialog
				// is closed. "0" and "-1" count as failure; any other value is stored as the archive
				// number.
				String status = results.get(0).toString();		
				if("0".equals(status)||"-1".equals(status))
				{
					handler.sendEmptyMessage(1);
				}
				else 
				{
					ShaoXingApp.bookingDate = status;
					handler.sendEmptyMessage(0);					
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including get(0) on an empty list, leads to message 2 and the
				// generic retry toast.
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Runs on the UI thread; every message code first dismisses the loading dialog.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			LoadingDialog.dismiss();			
			if (msg.what == 0) 
			{
				System.out.println("传递完成");
				// Copied to the static field on the UI thread, and only after a successful verify.
				ShaoXingApp.verifyText = queryName;
				Intent intent = new Intent(TestReferActivity.this, TestReportActivity.class);
				startActivity(intent);
			}
			else if(msg.what == 1)
			{
				// Code 1: the service answered 0 or -1.
				Toast.makeText(TestReferActivity.this,"用户名错误，请重新输入",Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Code 2, or any other code: the request or reading the reply threw.
				Toast.makeText(TestReferActivity.this,"查询失败，请稍后重试",Toast.LENGTH_SHORT).show();
			}
		}
	};
}
