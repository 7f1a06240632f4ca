/*
 * Confirms a booking: it shows the appointment details passed in the launching Intent, fills in
 * the patient's details fetched from the server, and submits the reservation when the next button
 * is pressed. initData binds the views, writes the Intent values into them and starts
 * PersonQueryTask. onClick starts ReserveTask. Both tasks build an XML request from ShaoXingApp
 * static fields, post it to ShaoXingApp.yyptBaseUrl off the UI thread, and parse the reply into a
 * bean with XmlParser. A loading dialog stays up until onPostExecute, which updates the screen,
 * opens XiangQingActivity on success, or shows the server's message and closes this activity on
 * failure.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.BeSpeakBean;
import com.mivotro.shaoxing.entity.yuyue.PersonBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

public class SureYuyueActivity extends InitHeaderActivity implements View.OnClickListener {
	/**
	 * These are read once from Intent extras in initData. appointmentCode and appointmentNo are
	 * reused later, inside the reservation request and the success Intent.
	 */
	private String hospitalName, departmentName, doctorName, visitDate, visitTime;
	private String appointmentNo, appointmentCode;
	private TextView personNameView, personPhoneView, personCardView;
	private TextView hospitalView, addressView, departmentView, doctorView, timeView, timeView2;
	private LinearLayout infoLayout;
	/**
	 * The Chronometer serves only as a timer for the delayed finish after a failed reservation;
	 * its ticking display is not otherwise used here.
	 */
	private Chronometer countdownTimer;
	private TextView gapView;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_sureyuyue);
		initHeader("预约单确定");
		initData();
	}

	private void initData() {
		// A missing extra comes back as null. Only doctorName gets a null check below; any other
		// null is joined into its label by string concatenation as the text "null".
		hospitalName = getIntent().getStringExtra("yymc");
		departmentName = getIntent().getStringExtra("ksmc");
		doctorName = getIntent().getStringExtra("ysxm");
		visitDate = getIntent().getStringExtra("jzrq");
		visitTime = getIntent().getStringExtra("jzsj");
		appointmentCode = getIntent().getStringExtra("yydm");
		appointmentNo = getIntent().getStringExtra("ppbh");
		personNameView = (TextView) findViewById(R.id.person_name);
		personPhoneView = (TextView) findViewById(R.id.person_phone);
		personCardView = (TextView) findViewById(R.id.person_card);
		hospitalView = (TextView) findViewById(R.id.yuyue_hospital);
		addressView = (TextView) findViewById(R.id.yuyue_dizhi);
		departmentView = (TextView) findViewById(R.id.yuyue_department);
		doctorView = (TextView) findViewById(R.id.yuyue_doctor);
		timeView = (TextView) findViewById(R.id.yuyue_time);
		timeView2 = (TextView) findViewById(R.id.yuyue_time2);
		infoLayout = (LinearLayout) findViewById(R.id.mymsg_layout);
		countdownTimer = (Chronometer) findViewById(R.id.chronometer);
		countdownTimer.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		gapView = (TextView) findViewById(R.id.view2);
		nextButton = (Button) findViewById(R.id.yuyue_next);
		nextButton.setOnClickListener(this);
		// This must follow every findViewById above, because adjustLayoutSizes dereferences each
		// view field and would throw NullPointerException on an unbound one.
		adjustLayoutSizes();
		hospitalView.setText("医院：" + hospitalName);
		// The address is not taken from the Intent; it is whatever
		// HospitalsActivity.selectedAddress holds when this screen is created.
		addressView.setText("地址：" + HospitalsActivity.selectedAddress);
		departmentView.setText("科室：" + departmentName);
		if (doctorName == null) {
			doctorView.setText("专家：无");
		} else {
			doctorView.setText("专家：" + doctorName);
		}
		timeView.setText(visitDate);
		timeView2.setText(visitTime);
		// The query starts only after all views are bound, since its onPostExecute writes into the
		// person views.
		new PersonQueryTask().execute();
	}

	/**
	 * Each height and text size is a fixed design value passed through DimenUtil scaling, so every
	 * row comes out the same scaled height (120) and text size (48).
	 */
	private void adjustLayoutSizes() {
		infoLayout.getLayoutParams().height = DimenUtil.scaleHeight(500.0F);
		gapView.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
		personNameView.setTextSize(DimenUtil.scaleDensity(72.0F));
		personPhoneView.setTextSize(DimenUtil.scaleDensity(36.0F));
		personCardView.setTextSize(DimenUtil.scaleDensity(36.0F));
		hospitalView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		hospitalView.setTextSize(DimenUtil.scaleDensity(48.0F));
		addressView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		addressView.setTextSize(DimenUtil.scaleDensity(48.0F));
		departmentView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		departmentView.setTextSize(DimenUtil.scaleDensity(48.0F));
		doctorView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		doctorView.setTextSize(DimenUtil.scaleDensity(48.0F));
		timeView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		timeView.setTextSize(DimenUtil.scaleDensity(48.0F));
		timeView2.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		timeView2.setTextSize(DimenUtil.scaleDensity(48.0F));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110.0F);
		nextButton.setTextSize(DimenUtil.scaleDensity(58.0F));
	}

	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			// An AsyncTask instance can run only once, so each press creates a new ReserveTask.
			new ReserveTask().execute();
		}
	}

	private class PersonQueryTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			// queryPerson ignores its arguments; execute() is called with none.
			return queryPerson(params);
		}

		@Override
		protected void onPreExecute() {
			// This runs on the UI thread before doInBackground; the matching dismissLoading is in
			// onPostExecute.
			LoadingDialog.showLoading(SureYuyueActivity.this, null);
			super.onPreExecute();
		}

		protected Object queryPerson(String... params) {
			Object obj = null;
			String prexml = "<person-query>" + "<hzid>" + ShaoXingApp.locationDistrict + "</hzid>"
					+ "<token>" + ShaoXingApp.locationCity + "</token>" + "</person-query>";
			try {
				// Any exception from the post or the parse, including a null reply reaching
				// getBytes, is caught here, and null is returned.
				String strResult = ApiClient.postData(prexml, ShaoXingApp.yyptBaseUrl, "utf-8");
				obj = XmlParser.parse(new ByteArrayInputStream(strResult.getBytes()), PersonBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// On a null result, the person views keep their layout text and no message is shown.
			if (result != null) {
				PersonBean bean = (PersonBean) result;
				personNameView.setText(bean.getXm());
				personPhoneView.setText(bean.getSjhm());
				// Only the exact string "0" picks the 社保卡 label; any other value, null included,
				// picks 健康卡.
				if ("0".equals(bean.getKlx())) {
					personCardView.setText(bean.getKh() + "  社保卡");
				} else {
					personCardView.setText(bean.getKh() + "  健康卡");
				}
			}
		}
	}

	private class ReserveTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return reserveAppointment(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SureYuyueActivity.this, null);
			super.onPreExecute();
		}

		protected Object reserveAppointment(String... params) {
			Object obj = null;
			// The request nests yydm and pbbh inside a bespeak element, after the same hzid and
			// token elements the person query sends.
			String prexml = "<bespeak-reserve>" + "<hzid>" + ShaoXingApp.locationDistrict + "</hzid>" + "<token>"
					+ ShaoXingApp.locationCity + "</token>" + "<bespeak><yydm>" + appointmentCode + "</yydm>" + "<pbbh>"
					+ appointmentNo + "</pbbh></bespeak>" + "</bespeak-reserve>";
			try {
				String strResult = ApiClient.postData(prexml, ShaoXingApp.yyptBaseUrl, "utf-8");
				System.out.println("预约信息===="+ strResult);
				obj = XmlParser.parse(new ByteArrayInputStream(strResult.getBytes()), BeSpeakBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// A null result means the request or the parse threw; a message is shown and the
			// screen stays open.
			if (result == null) {
				DateUtil.showYueyuTip(SureYuyueActivity.this, "网络异常，预约结果未知，请稍后在预约记录中查看");
			} else {
				BeSpeakBean bean = (BeSpeakBean) result;
				// Only the exact string "true" counts as success. Anything else, null included,
				// falls to the failure branch, which shows bean.getMessage().
				if ("true".equals(bean.getResult())) {
					Intent intent = new Intent(SureYuyueActivity.this, XiangQingActivity.class);
					intent.putExtra("id", bean.getId());
					intent.putExtra("yydm",appointmentCode);
					// This activity is not finished on success, so it stays beneath the details
					// screen in the back stack.
					startActivity(intent);
				} else {
					DateUtil.showYueyuTip(SureYuyueActivity.this, bean.getMessage());
					// Close this screen about one second after the failure message is shown
					countdownTimer.setBase(SystemClock.elapsedRealtime());
					countdownTimer.start();
					// The listener is set after start(), and the check below compares against the
					// base set just before. The activity finishes on the first tick that comes
					// more than 1000 ms after that base, and the chronometer is stopped first so
					// it does not keep ticking.
					countdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
						@Override
						public void onChronometerTick(Chronometer chronometer) {
							if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000) {
								chronometer.stop();
								finish();
							}
						}
					});
				}
			}
		}
	}
}
