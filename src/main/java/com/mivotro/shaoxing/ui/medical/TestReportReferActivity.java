/*
 * Loads a list of medical institutions from a SOAP web service on a daemon thread, parses the XML
 * reply into Hospitalinfo objects, and offers their names in a popup menu beside two date pickers
 * and a query button that opens TestTypeReportActivity. The chosen institution code and dates are
 * written into static fields of ShaoXingApp, not into the Intent. The loader thread appends names
 * and codes to two parallel lists after the "全部" placeholder at index 0. It then messages the
 * handler, which builds the popup on the main thread. Until that happens, tapping the institution
 * field does nothing.
 */
package com.mivotro.shaoxing.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.medical.Hospitalinfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.SimplePopupMenu;
import com.mivotro.shaoxing.weiget.DatePopup;
import com.mivotro.shaoxing.weiget.DatePopup.DateListener;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类描述：按单开具化验单查询入口
 * @ClassName TestReportReferActivity
 */
public class TestReportReferActivity extends InitHeaderActivity implements
		OnClickListener {

	private TextView hospitalText, startDateText, endDateText;
	private Button queryButton;
	private SimplePopupMenu hospitalPopup = null;
	/**
	 * A one-element array, so the anonymous popup listener can write the chosen position. It is
	 * passed to show() as the current item and starts at 0, the placeholder.
	 */
	private int[] selectedIndex = new int[1];

	private String serviceSuffix = "Hospital?wsdl";
	/**
	 * Built once, when the activity instance is constructed, from whatever
	 * ShaoXingApp.webServiceUrl holds at that moment.
	 */
	private String serviceUrl = ShaoXingApp.webServiceUrl + serviceSuffix;
	private String soapRequest;
	private List<Object> hospitals = new ArrayList<Object>();

	// 选择项
	private boolean hasHospitalSelected = false,hasStartDate = false,hasEndDate = false;

	/**
	 * Parallel to hospitalCodes: index i in one matches index i in the other. Index 0 is the
	 * placeholder pair, and loaded institutions follow at 1..n.
	 */
	private List<Object> hospitalNames = new ArrayList<Object>();
	private List<Object> hospitalCodes = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_reportrefer);
		initHeader("化验取单");
		rightButton.setVisibility(View.GONE);
		initViews();
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
	}

	private void initViews() {
		// The placeholder pair is added before the loader thread starts, so every loaded entry
		// lands after it.
		hospitalNames.add("全部");
		hospitalCodes.add("无");
		hospitalText = (TextView) findViewById(R.id.yiliao_txt);
		startDateText = (TextView) findViewById(R.id.riqi_txt);
		endDateText=(TextView)findViewById(R.id.riqi2_txt);
		queryButton = (Button) findViewById(R.id.yiliaochaxun_btn);
		hospitalText.setMovementMethod(ScrollingMovementMethod.getInstance());
		hospitalText.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		queryButton.setOnClickListener(this);

		HospitalLoadThread thread = new HospitalLoadThread();
		// As a daemon, the loader thread does not keep the process alive on its own.
		thread.setDaemon(true);
		thread.start();

	}

	@Override
	public void onClick(View v) {
		if (v == hospitalText) {
			// 医疗机构列表尚未加载时不弹出
			if (hospitalPopup != null) {
				hospitalPopup.show(hospitalText, selectedIndex[0],
						hospitalText.getWidth());
			}

		}else if (v == queryButton) {
			Intent intent = new Intent(TestReportReferActivity.this,
						TestTypeReportActivity.class);
			startActivity(intent);
		}else if (v == startDateText){
			// The picked text is compared against the placeholder label. Any other value is stored
			// with slashes turned into dashes, so "x/y/z" becomes "x-y-z".
			new DatePopup(this, new DateListener() {

				@Override
				public void onDateSelected(String date) {
					startDateText.setText(date);
					if("起始日期".equals(startDateText.getText().toString())){
						hasStartDate = false;
					}else{
						hasStartDate = true;
						ShaoXingApp.minDate = startDateText.getText().toString().replaceAll("/", "-");
						System.out.println("ShaoXingApp.StartTime======"+ShaoXingApp.minDate);
					}
					startDateText.setTextColor(getResources().getColor(R.color.black));
				}
				
			}).show();
		}else if (v == endDateText){
			new DatePopup(this, new DateListener() {

				@Override
				public void onDateSelected(String date) {
					endDateText.setText(date);
					if("终止日期".equals(endDateText.getText().toString())){
						hasEndDate = false;
					}else{
						hasEndDate = true;
						ShaoXingApp.maxDate = endDateText.getText().toString().replaceAll("/", "-");
						System.out.println("ShaoXingApp.EndTime======"+ShaoXingApp.maxDate);
					}
					endDateText.setTextColor(getResources().getColor(R.color.black));
				}
				
			}).show();
		}
	}

	private void initHospitalPopup() {
		hospitalPopup = new SimplePopupMenu(this, false, hospitalNames,
				new SimplePopupMenu.PopupItemListener() {
					@Override
					public void onSelected(int position) {
						// The popup is built from hospitalNames, so position also indexes
						// hospitalCodes. For example, position 2 maps to hospitalCodes.get(2), the
						// second loaded institution.
						selectedIndex[0] = position;
						hospitalText.setText(hospitalNames.get(position)
								.toString());
						// Choosing "全部" clears the flag and the code. Any other choice stores that
						// entry's code in ShaoXingApp.userToken.
						if("全部".equals(hospitalText.getText().toString())){
							hasHospitalSelected = false;
							ShaoXingApp.userToken = "";
						}else{
							hasHospitalSelected = true;
							ShaoXingApp.userToken = hospitalCodes.get(position).toString();
						}
					}
				});

	}

	/**
	 * Walks the pull-parser events and collects one Hospitalinfo per HospitalList element. Any
	 * exception is printed, and the list built so far is returned, so a failure part-way through
	 * gives a partial or empty list.
	 */
	private List<Object> parseHospitals(String result) {
		Hospitalinfo hospitalinfo = null;
		List<Object> hospitals = new ArrayList<Object>();
		ByteArrayInputStream bai = null;
		try {
			if (result != null && !result.trim().equals("")) {
				bai = new ByteArrayInputStream(result.getBytes());
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bai, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 开始发现标签时
					if (parser.getName().equals("HospitalList")) {
						// 产生新的医疗机构数据实例
						hospitalinfo = new Hospitalinfo();
					} else if (parser.getName().equals("jgdm")) {
						// next() moves to the text event inside the element, and getText() takes
						// that text as the field value.
						parser.next();
						hospitalinfo.setJgdm(parser.getText());
					} else if (parser.getName().equals("jgjc")) {
						parser.next();
						hospitalinfo.setJgjc(parser.getText());
					} else if (parser.getName().equals("jgmc")) {
						parser.next();
						hospitalinfo.setJgmc(parser.getText());
					}
					break;
				// 结束解析某个标签时
				case XmlPullParser.END_TAG:
					// An object is added only when its closing HospitalList tag is reached, after
					// its child fields have been set.
					if (parser.getName().equals("HospitalList")) {
						hospitals.add(hospitalinfo);
					}
					break;
				}
				eventType = parser.next();
			}
			bai.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hospitals;
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Message 1 means nothing was parsed, and message 2 means the lists were filled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for both message codes before either is handled.
			LoadingDialog.dismiss();
			if (msg.what == 1) {

				Toast.makeText(TestReportReferActivity.this, "医疗机构数据获取失败",
						Toast.LENGTH_SHORT).show();

			} else if (msg.what == 2) {
				initHospitalPopup();
			}
		}
	};

	private class HospitalLoadThread extends Thread {
		@Override
		public void run() {
			try {
				// The SOAP header carries ShaoXingApp.carrierName and ShaoXingApp.serviceSecret as
				// credentials, and the body calls the list operation with no arguments.
				soapRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:jgdm=\"http://jgdm.portal.wonders.com/\">"
						+ "<soapenv:Header><Authorization>" + "<userid>"
						+ ShaoXingApp.carrierName
						+ "</userid><password>"
						+ ShaoXingApp.serviceSecret
						+ "</password>" + "</Authorization></soapenv:Header>"
						+ "<soapenv:Body><jgdm:list/></soapenv:Body>"
						+ "</soapenv:Envelope>";

				String result = SoapClient.post(serviceUrl, soapRequest);

				hospitals = parseHospitals(result);

				// An empty result sends message 1. An exception thrown by post or by the loop is
				// caught below, and in that case no message is sent at all.
				if (hospitals == null || hospitals.size() < 1) {
					handler.sendEmptyMessage(1);
				} else {
					for (int i = 0; i < hospitals.size(); i++) {
						Hospitalinfo hospitalinfo = (Hospitalinfo) hospitals
								.get(i);
						// The name (jgmc) is shown in the popup, and the code (jgdm) at the same
						// index is what gets stored on selection.
						hospitalNames.add(hospitalinfo.getJgmc());
						hospitalCodes.add(hospitalinfo.getJgdm());
					}
					handler.sendEmptyMessage(2);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
