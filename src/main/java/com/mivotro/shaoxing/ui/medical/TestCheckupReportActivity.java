/*
 * Fetches one imaging check report from a SOAP service and fills a form of text views with it.
 * onCreate sets up the header and calls initViews, which binds the views, shows a loading dialog
 * and starts QueryCheckupThread. That thread posts an envelope built from static ShaoXingApp
 * values and parses the reply with parseCheckupXml into the shared results list. It then signals
 * the handler with 0 when the list holds at least one report, or 1 otherwise. The handler closes
 * the dialog and either calls showCheckupInfo, which reads only the first entry, or shows a
 * failure toast.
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
import com.mivotro.shaoxing.entity.medical.Checkupinfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检查报告
 */
public class TestCheckupReportActivity extends InitHeaderActivity 
{	
	private TextView patientName;//姓名
	private TextView patientGender;//性别
	private TextView patientAge;//年龄
	private TextView hospitalNo;//住院号
	private TextView patientId;//病人ID
	private TextView department;//科室
	private TextView ward;//病区
	private TextView bedNo;//床号
	private TextView outpatientNo;//门诊号
	private TextView checkDate;//检查日期
	private TextView checkName;//检查名称
	private TextView checkTechnique;//检查技术
	private TextView imagingDiagnosis;//影像诊断
	private TextView imagingFindings;//影像表现
	private TextView studyNo;
	private TextView reportDoctor;//报告医生
	private TextView reportDate;//报告日期
	private TextView reviewDoctor;//审核医生
	private TextView reviewDate;//审核日期
	
	/**
	 * Shared across threads: the worker thread fills and reassigns it, and showCheckupInfo reads
	 * it on the UI thread; parseCheckupXml appends to this same list and returns it.
	 */
	private List<Object> results = new ArrayList<Object>();
	private String reportWsdl = "RisReport?wsdl";
	/**
	 * Built from the static portal URL when the activity object is constructed, so a later change
	 * to ShaoXingApp.portalUrl does not reach an activity that already exists.
	 */
	private String reportUrl = ShaoXingApp.portalUrl + reportWsdl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_checkupreport);
		initHeader("化验单");
		// 隐藏右侧按钮
		rightButton.setVisibility(View.GONE);
		// Besides binding the views, this starts the background query, so the loading dialog
		// appears while onCreate is still running.
		initViews();
			
		// Looks up the layout's right_btn view again and hides it a second time.
		rightButton = (Button) findViewById(R.id.right_btn);
		//设置右上角图标隐藏
		rightButton.setVisibility(View.GONE);
	}

	private void initViews() 
	{
		patientName = (TextView) findViewById(R.id.testxm_txt);
		patientGender = (TextView) findViewById(R.id.testxb_txt);
		patientAge = (TextView) findViewById(R.id.testnl_txt);
		hospitalNo = (TextView) findViewById(R.id.testzyh_txt);
		patientId = (TextView) findViewById(R.id.testsyh_txt);
		department = (TextView) findViewById(R.id.testks_txt);
		ward = (TextView) findViewById(R.id.testbq_txt);
		bedNo =  (TextView) findViewById(R.id.testch_txt);
		outpatientNo = (TextView) findViewById(R.id.testmzh_txt);
		checkDate = (TextView) findViewById(R.id.testjcrq_txt);
		checkName = (TextView) findViewById(R.id.testjcmc_txt);
		checkTechnique = (TextView) findViewById(R.id.testjcjs_txt);
		imagingDiagnosis = (TextView) findViewById(R.id.testyxzd_txt);
		imagingFindings = (TextView) findViewById(R.id.testyxbx_txt);
		studyNo = (TextView) findViewById(R.id.testsyxh_txt);
		reportDoctor = (TextView) findViewById(R.id.testbgys_txt);
		reportDate = (TextView) findViewById(R.id.testbgrq_txt);
		reviewDoctor = (TextView) findViewById(R.id.testshys_txt);
		reviewDate = (TextView) findViewById(R.id.testshrq_txt);
		
		// The dialog stays up until the handler receives a message; handleMessage dismisses it for
		// any message code.
		LoadingDialog.showWithText(TestCheckupReportActivity.this, null);
		QueryCheckupThread queryThread = new QueryCheckupThread();
		// As a daemon thread it does not keep the process alive; the query runs once per initViews
		// call, with no retry.
		queryThread.setDaemon(true);
		queryThread.start();
	}
	
	private void showCheckupInfo() 
	{
		// Reached only after message 0, which the worker sends only when results has at least one
		// entry, so get(0) finds an element; any further reports in the list are not shown.
		Checkupinfo checkupinfo = (Checkupinfo)results.get(0);
		patientName.setText(checkupinfo.getBrxm());
		// Gender code "1" shows 男; any other value, including null or "2", shows 女.
		if("1".equals(checkupinfo.getBrxb()))
		{
			patientGender.setText("男");
		}
		else
		{
			patientGender.setText("女");
		}
		
		patientAge.setText(checkupinfo.getBrnl());
		hospitalNo.setText(checkupinfo.getJzlsh());
		patientId.setText(checkupinfo.getPatientId());
		department.setText(checkupinfo.getSqks());
		ward.setText(checkupinfo.getRybq());
		bedNo.setText(checkupinfo.getRych());
		outpatientNo.setText(checkupinfo.getJzlsh());
		// Keeps the first 10 characters; a null value or one shorter than that is shown as it is.
		String jysj = checkupinfo.getJysj();
		checkDate.setText(jysj != null && jysj.length() > 10 ? jysj.substring(0, 10) : jysj);
		// The label is part of the text itself; a null field is concatenated as the word null,
		// e.g. 检查名称  null.
		checkName.setText("检查名称  "+checkupinfo.getJcmc());
		checkTechnique.setText("检查技术  "+checkupinfo.getJcjs());
		imagingDiagnosis.setText("影像诊断  "+checkupinfo.getYxzd());
		imagingFindings.setText("影像表现  "+checkupinfo.getYxbx());
		// Same 10-character cut as the check date; a short or null value is shown as it is.
		String bgsj = checkupinfo.getBgsj();
		reportDate.setText(bgsj != null && bgsj.length() > 10 ? bgsj.substring(0, 10) : bgsj);
		
		reviewDoctor.setText(checkupinfo.getShrxm());
		
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being constructed on the UI
	 * thread, so it uses that thread's looper and handleMessage may touch the views.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			LoadingDialog.dismiss();			
			// 0 means at least one report was parsed, 1 means the reply gave none; any other code
			// only dismisses the dialog.
			if (msg.what == 0) 
			{
				showCheckupInfo();
				System.out.println("传递完成");
			}
			else if(msg.what == 1)
			{
				Toast.makeText(TestCheckupReportActivity.this,"数据获取失败",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private class QueryCheckupThread extends Thread {
		@Override
		public void run() {
			// The envelope puts the static carrierName and serviceSecret into the Authorization
			// header as userid and password, hospitalCode into yljgdm and reportId into studyuid.
			try {
				//调用检查报告接口
				String query = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jcxx=\"http://jcxx.portal.wonders.com/\">"
						+ "<soapenv:Header><Authorization><userid>"
						+ ShaoXingApp.carrierName 
						+ "</userid><password>"
						+ ShaoXingApp.serviceSecret 
						+ "</password></Authorization></soapenv:Header><soapenv:Body><jcxx:query>"
						+ "<yljgdm>"
						+ ShaoXingApp.hospitalCode 
						+ "</yljgdm><studyuid>"
						+ ShaoXingApp.reportId 
						+ "</studyuid>"
						+ "</jcxx:query></soapenv:Body></soapenv:Envelope>";
				// Blocking network call, made here because this thread runs off the UI thread.
				String strlist = SoapClient.post(reportUrl, query);
				System.out.println(strlist);
				// parseCheckupXml appends to the existing results list and returns it, so this
				// assignment keeps the same list object.
				results = parseCheckupXml(strlist);
				if(results!=null&&results.size()>0)
					handler.sendEmptyMessage(0);
				else
					handler.sendEmptyMessage(1);
			} catch (Exception e) {
				// Any exception from the request or the parsing is only printed; in that case no
				// message goes to the handler.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Walks the reply with a pull parser. A RisReport start tag creates a new Checkupinfo, each
	 * known field tag sets one property on it, and the RisReport end tag appends it to results.
	 * Unknown tags, such as the SOAP envelope wrappers, fall through every branch and are ignored.
	 */
	private List<Object> parseCheckupXml(String xml)
	{
		Checkupinfo check = null;
		ByteArrayInputStream in = null;
		try 
		{
			// For a null or blank reply the stream stays null and is passed to setInput as it is.
			if (xml != null && !xml.trim().equals("")) 
			{
				in = new ByteArrayInputStream(xml.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser();
			// getBytes above uses the platform default charset, which is UTF-8 on Android,
			// matching the encoding given here.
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
					
						// check is null until a RisReport tag opens, so the field tags below are
						// expected only inside a RisReport element.
						if (parser.getName().equals("RisReport"))
						{
							check = new Checkupinfo();
						} 
						else if (parser.getName().equals("brxm"))
						{
							// next() steps from the start tag to its text event, so getText()
							// returns the element's content; for <brxm>X</brxm> it gives X.
							parser.next();
							check.setBrxm(parser.getText());
						} 
						else if (parser.getName().equals("brxb"))
						{
							parser.next();
							check.setBrxb(parser.getText());
						} 
						else if (parser.getName().equals("brnl"))
						{
							parser.next();
							check.setBrnl(parser.getText());
						} 
						else if (parser.getName().equals("jzlsh"))
						{
							parser.next();
							check.setJzlsh(parser.getText());
						} 
						else if (parser.getName().equals("mzzybz"))
						{
							parser.next();
							check.setMzzybz(parser.getText());
						} 
						else if (parser.getName().equals("patientId"))
						{
							parser.next();
							check.setPatientId(parser.getText());
						} 
						else if (parser.getName().equals("sqks"))
						{
							parser.next();
							check.setSqks(parser.getText());
						} 
						else if (parser.getName().equals("jcks"))
						{
							parser.next();
							check.setJcks(parser.getText());
						} 
						else if (parser.getName().equals("rybq"))
						{
							parser.next();
							check.setRybq(parser.getText());
						} 
						else if (parser.getName().equals("rych"))
						{
							parser.next();
							check.setRych(parser.getText());
						} 
						else if (parser.getName().equals("jysj"))
						{
							parser.next();
							// The full value is stored here; showCheckupInfo cuts it to 10
							// characters for display.
							check.setJysj(parser.getText());
						} 
						else if (parser.getName().equals("jcmc"))
						{
							parser.next();
							check.setJcmc(parser.getText());
						} 
						else if (parser.getName().equals("jcjs"))
						{
							parser.next();
							check.setJcjs(parser.getText());
						} 
						else if (parser.getName().equals("yxzd"))
						{
							parser.next();
							check.setYxzd(parser.getText());
						} 
						else if (parser.getName().equals("yxbx"))
						{
							parser.next();
							check.setYxbx(parser.getText());
						}
						else if (parser.getName().equals("bgsj"))
						{
							parser.next();
							check.setBgsj(parser.getText());
						} 
						else if (parser.getName().equals("shrxm"))
						{
							parser.next();
							check.setShrxm(parser.getText());
						} 
						
						break;
					case XmlPullParser.END_TAG:
					{
						if (parser.getName().equals("RisReport")) 
						{							
							// Each RisReport element adds one entry, in document order, so a reply
							// with two reports gives a two-entry list.
							results.add(check);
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
		
		// Returns the shared field, holding any reports added before an exception stopped the
		// loop.
		return results;
	}
}
