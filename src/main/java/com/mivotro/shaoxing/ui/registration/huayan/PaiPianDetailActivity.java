/*
 * Shows one imaging report, chosen by the "rowid" intent extra. onCreate sets the layout and
 * header, and initViews sizes the views through DimenUtil before starting LoadReportTask. The task
 * shows a loading dialog, then posts a SOAP query with the escaped row id to the "jcxx" endpoint
 * off the main thread. It parses the reply as a PPReportBean and fills the text views back on the
 * main thread. Any exception while posting or parsing leaves the result null, and then the dialog
 * is only dismissed and the views stay as laid out.
 */
package com.mivotro.shaoxing.ui.registration.huayan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.huayan.PPReportBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;

public class PaiPianDetailActivity extends InitHeaderActivity{
	private TextView patientNameText,
	                 patientGenderText,
	                 reportDateText,
	                 dividerView,
	                 checkerLabel,techniqueLabel,diagnosisLabel,findingsLabel,//提示标签
	                 checkerNameText,techniqueText,diagnosisText,contentText;//内容标签
	
	private LinearLayout infoLayout;
	/**
	 * rowId is assigned in initViews before the task starts. serviceUrl is built once, when the
	 * activity object is created, from the static ShaoXingApp.portalUrl plus "jcxx".
	 */
	private String rowId,
	               serviceUrl = ShaoXingApp.portalUrl + "jcxx";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_paipiandetail);
		initHeader("拍片报告");
		initViews();
	}
	
	private void initViews(){
		// Null when the extra is missing, and escapeXml then sends the literal text "null" as the
		// row id.
		rowId = getIntent().getStringExtra("rowid");
		
		patientNameText = (TextView) findViewById(R.id.testxm_txt);
        patientNameText.setTextSize(DimenUtil.scaleDensity(72f));//姓名
        
        patientGenderText = (TextView) findViewById(R.id.testxb_txt);//男女
        patientGenderText.setTextSize(DimenUtil.scaleDensity(36f));
   
        reportDateText = (TextView) findViewById(R.id.testsj_txt);//时间
        reportDateText.setTextSize(DimenUtil.scaleDensity(36f));

        //内容框
        infoLayout = (LinearLayout) findViewById(R.id.mymsg_layout);
        dividerView = (TextView) findViewById(R.id.view);
        // The heights are written into the existing layout params during onCreate, before the
        // first layout pass, so they take effect when the view is first measured.
        infoLayout.getLayoutParams().height = DimenUtil.scaleHeight(500f);
        dividerView.getLayoutParams().height = DimenUtil.scaleHeight(120f);
        //提示标签
        checkerLabel = (TextView) findViewById(R.id.mingchen0_txt);//检查名称
        checkerLabel.setTextSize(DimenUtil.scaleDensity(54f));
        techniqueLabel = (TextView) findViewById(R.id.jishu0_txt);//检查技术
        techniqueLabel.setTextSize(DimenUtil.scaleDensity(54f));
        diagnosisLabel = (TextView) findViewById(R.id.zhenduan0_txt);//诊断
        diagnosisLabel.setTextSize(DimenUtil.scaleDensity(54f));
        
        checkerNameText = (TextView) findViewById(R.id.mingchen_txt);
        checkerNameText.setTextSize(DimenUtil.scaleDensity(54f));
        techniqueText = (TextView) findViewById(R.id.jishu_txt);
        techniqueText.setTextSize(DimenUtil.scaleDensity(54f));
        diagnosisText = (TextView) findViewById(R.id.zhenduan_txt);
        diagnosisText.setTextSize(DimenUtil.scaleDensity(54f));
        findingsLabel = (TextView) findViewById(R.id.biaoxian_txt);
        findingsLabel.setTextSize(DimenUtil.scaleDensity(50f));
        contentText = (TextView) findViewById(R.id.content_txt);
        // The movement method lets long findings text scroll inside the TextView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setTextSize(DimenUtil.scaleDensity(50f));
        
		// Started last, so every view field is assigned before onPostExecute writes to it.
		new LoadReportTask().execute();
	}

	// 转义XML特殊字符，null按原样输出为"null"
	private static String escapeXml(Object value) {
		// htmlEncode keeps the value from breaking the envelope, e.g. "a<b&c" becomes
		// "a&lt;b&amp;c".
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	//查取报告
	private class LoadReportTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			// execute() is called with no arguments, so params is empty here and the request
			// relies on the rowId field instead.
			return fetchReport(params);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, and onPostExecute dismisses the dialog.
			LoadingDialog.showLoading(PaiPianDetailActivity.this, null);
			super.onPreExecute();
		}

		protected Object fetchReport(String... params){
			String returnSoapMsg = null;

			Object retObj = null;
			
			try {
				// Only the escaped rowId varies in the envelope, and the por:query element selects
				// the single-report operation.
				String soapMessage =
						"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">" +
								"<soapenv:Header/>" +
								"<soapenv:Body>" +
								"<por:query>" +
								"<rowid>"+escapeXml(rowId)+"</rowid>" +
								"</por:query>" +
								"</soapenv:Body>" +
								"</soapenv:Envelope>";
				// A blocking network call, which is allowed here because fetchReport runs on the
				// background thread.
				returnSoapMsg = SoapClient.post(serviceUrl, soapMessage);
				// getBytes uses the platform default charset, which is UTF-8 on Android. A null
				// reply would throw here and end in the catch below.
				retObj = XmlParser.parse(new ByteArrayInputStream(returnSoapMsg
						.getBytes()), PPReportBean.class);
			} catch (Exception e) {
				// Errors are only logged, and retObj stays null, which onPostExecute treats as no
				// report.
				e.printStackTrace();
			}
			return retObj;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismissed before the null check so the dialog also closes when the request failed.
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if(result != null){
				PPReportBean reportItem = (PPReportBean)result;
				patientNameText.setText(reportItem.getBrxm());   //姓名
				// Only the exact string "1" shows male, and any other value, null included, shows
				// female.
				if("1".equals(reportItem.getBrxb())){
					patientGenderText.setText("男");    //性别
				}else{
					patientGenderText.setText("女");
				}
				// Keeps the first ten characters, so "yyyy-MM-dd HH:mm:ss" shows as "yyyy-MM-dd".
				// A missing bgsj shows blank, and a shorter one is shown whole.
				CharSequence reportDate = reportItem.getBgsj();
				reportDateText.setText(reportDate == null ? "" : reportDate.length() > 10 ? reportDate.subSequence(0, 10) : reportDate); //检查时间
				
				checkerNameText.setText(reportItem.getJcmc());   //检查名称
				techniqueText.setText(reportItem.getJcjs());    //检查技术
				diagnosisText.setText(reportItem.getYxzd());    //诊断
				contentText.setText(reportItem.getYxbx());      //表现
			}
		}
	}
}
