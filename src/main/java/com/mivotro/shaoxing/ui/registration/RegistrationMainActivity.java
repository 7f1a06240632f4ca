/*
 * Shows the appointment menu and logs in automatically. On creation, if ShaoXingApp.mapReady is
 * false and a saved user record has its active flag set, it runs LoginTask. LoginTask posts a
 * login XML request, stores the returned token and hzid in app-wide statics, then runs
 * PersonQueryTask. PersonQueryTask fetches the person record, stores its fields, picks the portal
 * URL through switchServer and sets mapReady. Each menu tile opens its screen directly once
 * mapReady is true; before that it opens LoginActivity with the screen's class name as the
 * "target" extra.
 */
package com.mivotro.shaoxing.ui.registration;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.LoginBean;
import com.mivotro.shaoxing.entity.yuyue.PersonBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.registration.hospitals.HospitalsActivity;
import com.mivotro.shaoxing.ui.registration.huayan.TestActivity;
import com.mivotro.shaoxing.ui.registration.person.PersonActivity;
import com.mivotro.shaoxing.ui.registration.person.SearchListActivity;
import com.mivotro.shaoxing.ui.registration.searchdoctor.SearchDoctorActivity;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RegistrationMainActivity extends InitHeaderActivity implements View.OnClickListener {
	private LinearLayout searchExpert;
	private LinearLayout searchHospital;
	private LinearLayout searchAppointment;
	private LinearLayout searchFamous;
	private LinearLayout personInfo;
	private TextView guahaoTxt;
	private TextView huayanTxt;
	private TextView yishengTxt;
	private TextView danziTxt;
	private TextView gerenTxt;
	/**
	 * The saved record split into user name, password and active flag.
	 */
	private String[] user;
	/**
	 * Class name of the last screen requested before login; it is the same value passed to
	 * LoginActivity as "target".
	 */
	private String target;
	
	/**
	 * Fully qualified names of the classes that onClick launches directly; they are sent as
	 * strings to LoginActivity while mapReady is false.
	 */
	public final String searchDoctorClass = "com.mivotro.shaoxing.ui.registration.searchdoctor.SearchDoctorActivity";
	public final String hospitalsClass = "com.mivotro.shaoxing.ui.registration.hospitals.HospitalsActivity";
	public final String searchListClass = "com.mivotro.shaoxing.ui.registration.person.SearchListActivity";
	public final String testClass = "com.mivotro.shaoxing.ui.registration.huayan.TestActivity";
	public final String personClass = "com.mivotro.shaoxing.ui.registration.person.PersonActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_main);
		initHeader("预约取单");
		initViews();
	}
	private void initViews() {
		searchExpert = (LinearLayout) findViewById(R.id.search_expert);
		searchHospital = (LinearLayout) findViewById(R.id.search_hospital);
		searchAppointment = (LinearLayout) findViewById(R.id.search_appointment);
		searchFamous = (LinearLayout) findViewById(R.id.search_famous);
		personInfo = (LinearLayout) findViewById(R.id.person_info);
		guahaoTxt= (TextView) findViewById(R.id.guahao_txt);
		huayanTxt= (TextView) findViewById(R.id.huayan_txt);
		yishengTxt= (TextView) findViewById(R.id.yisheng_txt);
		danziTxt= (TextView) findViewById(R.id.danzi_txt);
		gerenTxt= (TextView) findViewById(R.id.geren_txt);
		searchExpert.setOnClickListener(this);
		searchHospital.setOnClickListener(this);
		searchAppointment.setOnClickListener(this);
		searchFamous.setOnClickListener(this);
		personInfo.setOnClickListener(this);
		applyLayoutSizes();
		// Automatic login is tried only while mapReady is false, so coming back to this screen
		// after login sends no request.
		if(!ShaoXingApp.mapReady){
			// Saved user as "user&password&active"; log in automatically when still active
			String userInfo=  ShaoXingApp.preferences.getString("yuYueUser", null);
			if(userInfo !=null){
				System.out.println("开始加载信息");
				// Splitting at the first and last '&' keeps any '&' inside the password:
				// "u&a&b&true" gives user "u", password "a&b" and flag "true". A record with no
				// '&' makes substring throw.
				int first = userInfo.indexOf('&');
				int last = userInfo.lastIndexOf('&');
				user = new String[]{userInfo.substring(0, first), userInfo.substring(first + 1, last), userInfo.substring(last + 1)};
				// Only the exact flag "true" starts a login; any other value leaves the user to
				// log in by hand.
				if("true".equals(user[2])){
					new LoginTask().execute(user[0],user[1]);
				}else{
					System.out.println("账号已注销,需手动登录");
				}
			}
		}
	}
	private void applyLayoutSizes() {
		guahaoTxt.setTextSize(DimenUtil.scaleDensity(50));
		huayanTxt.setTextSize(DimenUtil.scaleDensity(50));
		yishengTxt.setTextSize(DimenUtil.scaleDensity(50));
		danziTxt.setTextSize(DimenUtil.scaleDensity(50));
		gerenTxt.setTextSize(DimenUtil.scaleDensity(50));
		
		searchExpert.getLayoutParams().height = DimenUtil.scaleHeight(320);
		searchHospital.getLayoutParams().height =DimenUtil.scaleHeight(180);
		searchAppointment.getLayoutParams().height = DimenUtil.scaleHeight(320);
		searchFamous.getLayoutParams().height = DimenUtil.scaleHeight(180);
		personInfo.getLayoutParams().height = DimenUtil.scaleHeight(320);
	}
	
	// Selects the portal base URL by the first letter of the card number
	public static void switchServer(String servername){
		// Only the exact uppercase letters A to F match; any other value, null included, leaves
		// ShaoXingApp.portalUrl unchanged.
		if("A".equals(servername)){
			System.out.println("A");
			ShaoXingApp.portalUrl="http://health-portal.example:9222/portalsx/";
		}else if("B".equals(servername)){
			System.out.println("B");
			ShaoXingApp.portalUrl ="http://health-portal.example:9222/portalkq/";	
		}else if("C".equals(servername)){
			System.out.println("C");
			ShaoXingApp.portalUrl ="http://health-portal.example:9222/portalxc/";	
		}else if("D".equals(servername)){
			System.out.println("D");
			ShaoXingApp.portalUrl ="http://health-portal.example:9222/portalzj/";
		}else if("E".equals(servername)){
			System.out.println("E");
			ShaoXingApp.portalUrl ="http://health-portal.example:9222/portalsy/";	
		}else if("F".equals(servername)){
			System.out.println("F");
			ShaoXingApp.portalUrl ="http://health-portal.example:9222/portalsz/";
		}	
	}
	@Override
	public void onClick(View v) {
		// Every tile follows the same rule: when mapReady is true it opens the screen, otherwise
		// it opens LoginActivity carrying the screen's class name.
		if (v == searchExpert) {
			if(ShaoXingApp.mapReady){
				Intent intent = new Intent(this, SearchDoctorActivity.class);
				startActivity(intent);
			}else{
				target=searchDoctorClass;
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("target", searchDoctorClass);
				startActivity(intent);
			}
		} else if (v == searchHospital) {
			if(ShaoXingApp.mapReady){
				Intent intent = new Intent(this, HospitalsActivity.class);
				startActivity(intent);
			}else{
				target=hospitalsClass;
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("target", hospitalsClass);
				startActivity(intent);
			}
			
		} else if (v == searchAppointment) {
			if(ShaoXingApp.mapReady){
				Intent intent = new Intent(this, SearchListActivity.class);
				startActivity(intent);
			}else{
				target=searchListClass;
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("target", searchListClass);
				startActivity(intent);
			}
		} else if (v == searchFamous) {
			if(ShaoXingApp.mapReady){
				Intent intent = new Intent(this, TestActivity.class);
				// This is the only tile that adds an extra to its screen's intent: "yuyue" set to
				// true.
				intent.putExtra("yuyue", true);
				startActivity(intent);
			}else{
				target=testClass;
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("target", testClass);
				startActivity(intent);
			}
		} else if (v == personInfo) {
			if(ShaoXingApp.mapReady){
				Intent intent = new Intent(this, PersonActivity.class);
				startActivity(intent);
			}else{
				target=personClass;
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("target", personClass);
				startActivity(intent);
			}
		}
	}
	/**
	 * Started only from initViews, with the saved user name and password as params[0] and
	 * params[1].
	 */
	private class LoginTask extends AsyncTask<String, Void, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(RegistrationMainActivity.this, null);
			super.onPreExecute();
		}

		protected Object requestLogin(String... params) {
			Object obj = null;
			// Both credentials go through htmlEncode, so characters such as & or < in them cannot
			// break the XML.
			String xml ="<login>"
					+"<user>"+TextUtils.htmlEncode(params[0]) +"</user>"
					+"<password>"+TextUtils.htmlEncode(params[1]) +"</password>"
					+"</login>";
			try {
				String Newsinfo = ApiClient.postData(xml,
						ShaoXingApp.yyptBaseUrl, "utf-8");
				InputStream is = new ByteArrayInputStream(Newsinfo.getBytes());
				obj = XmlParser.parse(is, LoginBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The dialog is dismissed here only on failure; on success it stays open until
			// PersonQueryTask finishes.
			try {
				if (result != null) {
					LoginBean loginBean = (LoginBean) result;
					if ("true".equals(loginBean.getResult())) {
						// These statics must be set before PersonQueryTask starts, because that
						// task builds its request from them.
						ShaoXingApp.locationCity=loginBean.getToken();
						ShaoXingApp.locationDistrict=loginBean.getHzid();
						new PersonQueryTask().execute();
					} else {
						LoadingDialog.dismissLoading();
						Toast.makeText(RegistrationMainActivity.this,loginBean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					LoadingDialog.dismissLoading();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private class PersonQueryTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return requestPerson(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object requestPerson(String... params) {
			Object obj = null;
			// hzid and token come from the statics that LoginTask set just before starting this
			// task.
			String xml = "<person-query>"
					+ "<hzid>"+ShaoXingApp.locationDistrict+"</hzid>"
					+ "<token>"+ShaoXingApp.locationCity+"</token>"
					+ "</person-query>";
			try {
				String Newsinfo = ApiClient.postData(xml,
						ShaoXingApp.yyptBaseUrl, "utf-8");
				InputStream is = new ByteArrayInputStream(Newsinfo.getBytes());
				obj = XmlParser.parse(is, PersonBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Closes the dialog that LoginTask opened, whatever the result.
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if ((result != null)) {
				try {
					PersonBean item = (PersonBean) result;
					ShaoXingApp.locationStreet=item.getKh();
					// The first character of kh picks the portal. If kh is empty or null, this
					// throws, the catch absorbs it, and mapReady stays false because it is set
					// later.
					switchServer(ShaoXingApp.locationStreet.substring(0,1));
					ShaoXingApp.locationPoi=item.getZjhm();
					// From here on, onClick opens screens directly and initViews skips the
					// automatic login.
					ShaoXingApp.mapReady=true;
					ShaoXingApp.bookingId=item.getKlx();
					ShaoXingApp.bookingTime=item.getXm();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
