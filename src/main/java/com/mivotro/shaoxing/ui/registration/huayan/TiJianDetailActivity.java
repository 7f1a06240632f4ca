/*
 * Shows one physical-exam report, chosen by the "rowid" intent extra. initViews sizes the views
 * and starts LoadDetailTask. The task shows a loading dialog, posts a SOAP query with the escaped
 * row id to the "tjxx" endpoint in the background, and parses the reply as a TJReportBean. On the
 * main thread it fills the name, gender, detail text and date. A failed request or parse yields
 * null, and then only the dialog is dismissed.
 */
package com.mivotro.shaoxing.ui.registration.huayan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.huayan.TJReportBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;

public class TiJianDetailActivity extends InitHeaderActivity{
	private TextView patientNameText,
	                 patientGenderText,
	                 reportDateText,
	                 dividerView,
	                 detailText,
	                 totalText;
	
	private LinearLayout infoLayout;
	/**
	 * serviceUrl shares the "tjxx" endpoint with the list screen; this screen sends a por:query
	 * operation instead of por:list.
	 */
	private String rowId,
	               serviceUrl = ShaoXingApp.portalUrl + "tjxx";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_tijiandetail);
		initHeader("体检报告");
		initViews();
	}
	
	private void initViews(){
		// Null when the extra is missing, and the request then carries the text "null".
		rowId = getIntent().getStringExtra("rowid");

		patientNameText = (TextView) findViewById(R.id.testxm_txt);
        patientNameText.setTextSize(DimenUtil.scaleDensity(72f));//姓名
        
        patientGenderText = (TextView) findViewById(R.id.testxb_txt);//男女
        patientGenderText.setTextSize(DimenUtil.scaleDensity(36f));
   
        reportDateText = (TextView) findViewById(R.id.testsj_txt);//时间
        reportDateText.setTextSize(DimenUtil.scaleDensity(36f));
        
        detailText = (TextView) findViewById(R.id.detail_txt);
        detailText.setTextSize(DimenUtil.scaleDensity(50f));
        // Lets the combined result and advice text scroll when it is longer than the view.
        detailText.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        totalText= (TextView) findViewById(R.id.zongshu_txt);
        totalText.setTextSize(DimenUtil.scaleDensity(54f));
        // The height is written into the params in onCreate, so it applies at the first layout.
        totalText.getLayoutParams().height = DimenUtil.scaleHeight(117f);
        
        infoLayout = (LinearLayout) findViewById(R.id.mymsg_layout);
        dividerView = (TextView) findViewById(R.id.view);
        infoLayout.getLayoutParams().height = DimenUtil.scaleHeight(500f);
        dividerView.getLayoutParams().height = DimenUtil.scaleHeight(120f);

        // Started last, so all view fields exist before onPostExecute fills them.
        new LoadDetailTask().execute();
	}

	// 转义XML特殊字符，null按原样输出为"null"
	private static String escapeXml(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	
	//查取报告
	private class LoadDetailTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			// execute() passes no arguments, so the row id comes from the rowId field.
			return fetchDetail(params);
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background request, and dismissed in
			// onPostExecute.
			LoadingDialog.showLoading(TiJianDetailActivity.this, null);
			super.onPreExecute();
		}

		protected Object fetchDetail(String... params){
			String returnSoapMsg = null;

			Object retObj = null;
			try {
				String soapMessage = 
						"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">" +
								"<soapenv:Header/>"+
								"<soapenv:Body>"+
								"<por:query>"+
								"<rowid>"+escapeXml(rowId)+"</rowid>"+//编号
								"</por:query>" +
								"</soapenv:Body>" +
								"</soapenv:Envelope>";
				returnSoapMsg = SoapClient.post(serviceUrl, soapMessage);
				// getBytes uses the platform default charset (UTF-8 on Android). A null reply
				// throws here and is caught below.
				retObj = XmlParser.parse(new ByteArrayInputStream(returnSoapMsg
						.getBytes()), TJReportBean.class);
			} catch (Exception e) {
				// Only logged, and retObj stays null, which onPostExecute treats as no report.
				e.printStackTrace();
			}
			return retObj;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismissed before the null check, so failures also close the dialog.
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if(result!=null){
				TJReportBean tjReport = (TJReportBean)result;
			patientNameText.setText(tjReport.getXm());
			// Only "1" shows male, and any other value, null included, shows female.
			if("1".equals(tjReport.getXb())){
				patientGenderText.setText("男");
			}else{
				patientGenderText.setText("女");
			 }
//			检查意见
			detailText.setText("  "+tjReport.getZjjg()+"\n"+tjReport.getJy());
			// Keeps the first ten characters, the date part of "yyyy-MM-dd HH:mm:ss"; a null or
			// shorter zjrq is shown as it is.
			String zjrq = tjReport.getZjrq();
			reportDateText.setText(zjrq != null && zjrq.length() > 10 ? zjrq.subSequence(0, 10) : zjrq); //检查时间
			}
		}
	}
}
