/*
 * Shows one appointment record and lets the user cancel it or book the same slot again. onCreate
 * sizes the header and calls loadData, which binds the views and starts three background XML
 * queries against ShaoXingApp.yyptBaseUrl: patient info, hospital address and booking detail. The
 * detail result fills bookingDetail and bookingId and sets the button states. The reserve and
 * cancel tasks read those fields and, on success, update the status text; after a rebooking,
 * bookingId holds the new booking's id. The back icon, the hardware back key and a successful
 * cancel all open SearchListActivity and finish this screen.
 */
package com.mivotro.shaoxing.ui.registration.hospitals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.entity.yuyue.BeSpeakBean;
import com.mivotro.shaoxing.entity.yuyue.HospitalDetailBean;
import com.mivotro.shaoxing.entity.yuyue.JiLuDetailBean;
import com.mivotro.shaoxing.entity.yuyue.PersonBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.registration.person.SearchListActivity;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

/**
 * Listens for clicks on the cancel, reserve and back views and tells them apart by reference in
 * onClick.
 */
public class XiangQingActivity extends Activity implements OnClickListener {

	private LinearLayout headerLayout;
	private ImageView backButton;
	private TextView titleText;
	private Button cancelButton;
	private Button reserveButton;
	private TextView hospitalText;
	private TextView departmentText;
	private TextView doctorText;
	private TextView timeText;
	private TextView timeRangeText;
	private TextView headerLabel1, headerLabel2;
	private TextView nameText, cardText, phoneText, addressText;
	private TextView stateText;
	/**
	 * Starts as the "id" intent extra, is overwritten by the id in the detail response, and again
	 * by the id a successful rebooking returns; CancelBookingTask sends whatever value it holds at
	 * that moment, so a cancel after a rebooking targets the new booking.
	 */
	private String bookingId;
	/**
	 * Taken from the "yydm" extra and read only by HospitalQueryTask; if the extra is missing,
	 * StringBuffer appends the text "null" into the request.
	 */
	private String hospitalCode;
	/**
	 * Stays null until BookingDetailTask parses a response, which is why onClick checks it before
	 * starting ReserveBookingTask: that task reads getYydm and getPbbh from it.
	 */
	private JiLuDetailBean bookingDetail;
	private LinearLayout messageLayout;
	/**
	 * Held in a field so the anonymous click listeners inside setupWindow can reach the dialog and
	 * hide it.
	 */
	private BaseAlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_xiangqing);
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerLayout.getLayoutParams().height = DimenUtil.scaleWidth(140);
		titleText = (TextView) findViewById(R.id.appTitle_txt);  //应用标题
		titleText.setTextSize(DimenUtil.scaleDensity(60));
		titleText.setText("预约单详情");
		// Must come after setContentView, because loadData looks up views in this layout.
		loadData();
	}

	
	private void loadData(){
		bookingId = getIntent().getStringExtra("id");
		hospitalCode = getIntent().getStringExtra("yydm");
		cancelButton = (Button) findViewById(R.id.tocanel);  //取消预约
		reserveButton = (Button) findViewById(R.id.resend);  //再次预约
		messageLayout = (LinearLayout) findViewById(R.id.mymsg_layout); //mymsg_layout
		headerLabel1 = (TextView) findViewById(R.id.view1);
		headerLabel2 = (TextView) findViewById(R.id.view2);
		hospitalText = (TextView) findViewById(R.id.yiyuan_txt);  //医院
		addressText = (TextView) findViewById(R.id.yuyue_dizhi);  //门诊地址
		departmentText = (TextView) findViewById(R.id.keshi_txt); // 科室
		doctorText = (TextView) findViewById(R.id.yisheng_txt);  //医生
		timeText = (TextView) findViewById(R.id.time_txt);  //预约时间（日期）
		timeRangeText = (TextView) findViewById(R.id.time2_txt);  //预约时间（时间段）
		nameText = (TextView) findViewById(R.id.person_name);  //姓名
		phoneText = (TextView) findViewById(R.id.person_phone);  //电话
		cardText = (TextView) findViewById(R.id.person_card);  //卡号
		stateText = (TextView) findViewById(R.id.xiangqing_state);  //状态
		backButton = (ImageView) findViewById(R.id.back_btn);
		cancelButton.setOnClickListener(this);
		reserveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Relies on every view field above being bound; calling it before the findViewById lookups
		// would throw a NullPointerException.
		adjustLayout();
		// The three queries do not depend on each other. Only PersonQueryTask shows the loading
		// dialog, and among these three only BookingDetailTask dismisses it.
		new PersonQueryTask().execute();
		new HospitalQueryTask().execute();
		new BookingDetailTask().execute();
	}
	
	/**
	 * Turns design sizes into device sizes: heights go through DimenUtil.scaleWidth and text sizes
	 * through DimenUtil.scaleDensity. It edits the existing LayoutParams in place, which only
	 * works because the views were already found in loadData.
	 */
	private void adjustLayout(){
		messageLayout.getLayoutParams().height = DimenUtil.scaleWidth(500);
		headerLabel1.getLayoutParams().height = DimenUtil.scaleWidth(120);
		headerLabel2.getLayoutParams().height = DimenUtil.scaleWidth(98);
		
		nameText.setTextSize(DimenUtil.scaleDensity(72));
		phoneText.setTextSize(DimenUtil.scaleDensity(36));
		cardText.setTextSize(DimenUtil.scaleDensity(36));
		stateText.setTextSize(DimenUtil.scaleDensity(72));
		
		hospitalText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		hospitalText.setTextSize(DimenUtil.scaleDensity(48));
		addressText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		addressText.setTextSize(DimenUtil.scaleDensity(48));
		departmentText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		departmentText.setTextSize(DimenUtil.scaleDensity(48));
		doctorText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		doctorText.setTextSize(DimenUtil.scaleDensity(48));
		timeText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		timeText.setTextSize(DimenUtil.scaleDensity(48));
		timeText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		timeText.setTextSize(DimenUtil.scaleDensity(48));
		timeRangeText.getLayoutParams().height = DimenUtil.scaleWidth(117);
		timeRangeText.setTextSize(DimenUtil.scaleDensity(48));
		
		cancelButton.getLayoutParams().height =	DimenUtil.scaleWidth(110);
		cancelButton.setTextSize(DimenUtil.scaleDensity(58));
		reserveButton.getLayoutParams().height =DimenUtil.scaleWidth(110);
		reserveButton.setTextSize(DimenUtil.scaleDensity(58));
	}
	
	/**
	 * 显示取消预约对话框
	 */
	private void showCancelDialog(){
		// A new dialog is built on each cancel click. setupWindow scales the dialog's title,
		// content and buttons in the same way as adjustLayout and attaches the two button
		// handlers.
		dialog = new BaseAlertDialog(this, R.layout.layout_dialog_yueyuquxiao){
			@Override
			public void setupWindow(Window window) {
				LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.btn_layout);
				TextView title = (TextView) window.findViewById(R.id.title_txt);
				TextView content = (TextView) window.findViewById(R.id.content_txt);
				TextView cancel_txt =  (TextView) window.findViewById(R.id.cancel_txt);
				TextView sure_txt = (TextView) window.findViewById(R.id.sure_txt);
				title.setTextSize(DimenUtil.scaleDensity(60));
				title.getLayoutParams().height= DimenUtil.scaleWidth(180);
				linearLayout.getLayoutParams().height = DimenUtil.scaleWidth(140);
				content.setTextSize(DimenUtil.scaleDensity(50));
				cancel_txt.setTextSize(DimenUtil.scaleDensity(50));
				sure_txt.setTextSize(DimenUtil.scaleDensity(50));				
				cancel_txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.hideDialog();
					}
				});
				sure_txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The dialog is hidden at once rather than after the request.
						// CancelBookingTask's own loading dialog and tip then report the outcome.
						new CancelBookingTask().execute();
						dialog.hideDialog();
					}
				});
			}
		};
		dialog.showDialog();
	}

	@Override
	public void onClick(View v) {
		// Reserve clicks do nothing until the detail query has filled bookingDetail.
		if (v == reserveButton) {
			if (bookingDetail != null) {
				new ReserveBookingTask().execute();
			}
		} else if (v == cancelButton) {
			showCancelDialog();
		} else if(v == backButton){
			// Opens a new SearchListActivity instead of only finishing, the same path the hardware
			// back key and a successful cancel take.
			Intent intent = new Intent(this, SearchListActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 获取就诊人信息
	 */
	private class PersonQueryTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(XiangQingActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Builds the person-query XML and posts it as UTF-8, then parses the reply into a
		 * PersonBean. Any exception, from the network or the parser, is printed and turns into a
		 * null result, which onPostExecute treats as no data. The same hzid/token pair taken from
		 * ShaoXingApp.locationDistrict and locationCity opens every bespeak request below.
		 */
		protected Object request(String... params) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<person-query>");
			buffer.append("<hzid>").append(ShaoXingApp.locationDistrict).append("</hzid>");
			buffer.append("<token>").append(ShaoXingApp.locationCity).append("</token>");
			buffer.append("</person-query>");
			Object object = null;
			try {
				String xml = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				object = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), PersonBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result != null){
				PersonBean person = (PersonBean) result;
				nameText.setText(person.getXm());
				phoneText.setText(person.getSjhm());
				// getKlx "0" selects the 社保卡 label; any other value, null included, selects 健康卡.
				// For example, getKh "12345" with getKlx "0" shows "12345  社保卡".
				if ("0".equals(person.getKlx())) {
					cardText.setText(person.getKh() + "  " + "社保卡");
				} else {
					cardText.setText(person.getKh() + "  " + "健康卡");
				}
			}
		}
		
	}
	
	
	/**
	 * 查询医院信息
	 */
	private class HospitalQueryTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Sends only the hospital code and parses the reply into a HospitalDetailBean. Failures
		 * return null in the same way as the person query.
		 */
		protected Object request(String... params) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<hospital-query>");
			buffer.append("<yydm>").append(hospitalCode).append("</yydm>");
			buffer.append("</hospital-query>");
			Object object = null;
			try {
				String xml = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				object = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), HospitalDetailBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result != null){
				HospitalDetailBean bean = (HospitalDetailBean) result;
				// On a null result the address text keeps its layout default.
				addressText.setText("地址：" + bean.getYydz());
			}
		}
		
	}
	
	
	/**
	 * 预约详情查询
	 */
	private class BookingDetailTask extends AsyncTask<String, Void, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object request(String... params) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<bespeak-query>");
			buffer.append("<hzid>").append(ShaoXingApp.locationDistrict).append("</hzid>");
			buffer.append("<token>").append(ShaoXingApp.locationCity).append("</token>");
			buffer.append("<bespeak>");
			buffer.append("<id>").append(bookingId).append("</id>");
			buffer.append("</bespeak>");
			buffer.append("</bespeak-query>");
			Object object = null;
			try {
				String xml = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				// Prints the raw reply before parsing, so the response can be seen even when
				// parsing fails.
				System.out.println("预约单详情==========" + xml);
				object = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), JiLuDetailBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismisses the loading dialog before checking the result, so a failed detail query
			// does not leave the spinner showing.
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if(result != null){
				bookingDetail = (JiLuDetailBean) result;
				// The date and time range are filled only when getYyrq is non-empty. The weekday
				// from DateUtil.getChineseWeekday follows the date after two spaces.
				if(bookingDetail.getYyrq() != null && !"".equals(bookingDetail.getYyrq())){
					String time = DateUtil.getChineseWeekday(bookingDetail.getYyrq());
					timeText.setText(bookingDetail.getYyrq() + "  " + time);
					timeRangeText.setText(bookingDetail.getYysjd());
				}
				hospitalText.setText("医院：" + bookingDetail.getYymc());
				departmentText.setText("科室：" + bookingDetail.getKsmc());
				// Only null yields "无"; an empty string shows the bare "专家：" label.
				if(bookingDetail.getYsxm() == null){
					doctorText.setText("专家：无");
				}else{
					doctorText.setText("专家：" + bookingDetail.getYsxm());
				}
				// From here on, cancel requests use the id from the server's reply rather than the
				// intent extra.
				bookingId = bookingDetail.getId();
				// getGhdzt "1" marks the booking as active and enables cancel. Any other value,
				// null included, greys out and disables both buttons, so neither a cancel nor a
				// rebooking can start for that record. The "1" branch leaves the reserve button as
				// it is.
				if("1".equals(bookingDetail.getGhdzt())){
					stateText.setText("已预约");
					stateText.setTextColor(getResources().getColor(R.color.normal_blue));
					cancelButton.setTextColor(Color.WHITE);
					cancelButton.setEnabled(true);
				}else{
					stateText.setText("未预约");
					stateText.setTextColor(Color.GRAY);
					cancelButton.setTextColor(Color.GRAY);
					cancelButton.setEnabled(false);
					reserveButton.setTextColor(Color.GRAY);
					reserveButton.setEnabled(false);
				}
			}
			
		}
		
	}
	
	
	/**
	 * 预约
	 */
	private class ReserveBookingTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(XiangQingActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread and dereferences bookingDetail, which is safe here only
		 * because onClick never starts this task while bookingDetail is null.
		 */
		protected Object request(String... params) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<bespeak-reserve>");
			buffer.append("<hzid>").append(ShaoXingApp.locationDistrict).append("</hzid>");  //患者标识
			buffer.append("<token>").append(ShaoXingApp.locationCity).append("</token>");   //用户凭据
			buffer.append("<bespeak>");  
			buffer.append("<yydm>").append(bookingDetail.getYydm()).append("</yydm>");  //医院代码
			buffer.append("<pbbh>").append(bookingDetail.getPbbh()).append("</pbbh>");
			buffer.append("</bespeak>");
			buffer.append("</bespeak-reserve>");
			Object object = null;
			try {
				String xml = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				object = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), BeSpeakBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// There are three outcomes. A result of "true" switches the screen to the booked state
			// and stores the new id. Any other parsed result shows the server's message. A null
			// result shows a "result unknown" tip, because the null covers failures after the
			// request was sent, such as a parse error, as well as failures before it.
			if(result != null){
				BeSpeakBean bean = (BeSpeakBean) result;
				if("true".equals(bean.getResult())){
					stateText.setText("已预约");
					stateText.setTextColor(getResources().getColor(R.color.normal_blue));
					cancelButton.setTextColor(Color.WHITE);
					cancelButton.setEnabled(true);
					bookingId = bean.getId();
					DateUtil.showYueyuTip(XiangQingActivity.this, "预约成功，请及时前往所在医院就诊");
				}else{
					DateUtil.showYueyuTip(XiangQingActivity.this, bean.getMessage());
				}
			} else {
				DateUtil.showYueyuTip(XiangQingActivity.this, "网络异常，预约结果未知，请稍后在预约记录中查看");
			}
		}
	}
	
	
	/**
	 * 预约号源取消
	 */
	private class CancelBookingTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(XiangQingActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Sends the current bookingId, which may come from the intent, the detail reply or a
		 * rebooking.
		 */
		protected Object request(String... params) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("<bespeak-cancel>");
			buffer.append("<hzid>").append(ShaoXingApp.locationDistrict).append("</hzid>");
			buffer.append("<token>").append(ShaoXingApp.locationCity).append("</token>");
			buffer.append("<bespeak>");
			buffer.append("<id>").append(bookingId).append("</id>");
			buffer.append("</bespeak>");
			buffer.append("</bespeak-cancel>");
			Object object = null;
			try {
				String xml = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				object = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), BeSpeakBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if(result != null){
				BeSpeakBean bean = (BeSpeakBean) result;
				// On success the status is greyed out, but the screen then opens
				// SearchListActivity and finishes. A failed parse or network error leaves the
				// screen unchanged and shows a retry tip.
				if ("true".equals(bean.getResult())) {
					cancelButton.setTextColor(Color.GRAY);
					cancelButton.setEnabled(false);
					stateText.setText("未预约");
					stateText.setTextColor(Color.GRAY);
					Intent intent = new Intent(XiangQingActivity.this, SearchListActivity.class);
					startActivity(intent);
					finish();
				} else {
					DateUtil.showYueyuTip(XiangQingActivity.this, bean.getMessage());
				}
			} else {
				DateUtil.showYueyuTip(XiangQingActivity.this, "网络异常，请稍后重试");
			}
			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the first ACTION_DOWN of the back key (repeat count 0), so holding the
		// key does not open several list screens. The event is still passed to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			Intent intent = new Intent(XiangQingActivity.this, SearchListActivity.class);
			startActivity(intent);
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
}
