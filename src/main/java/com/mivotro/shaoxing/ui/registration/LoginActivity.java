/*
 * Signs a user in with a card number and password, then loads that user's details into
 * ShaoXingApp's static fields before opening a target screen. initViews restores the last saved
 * card and password from the yuYueUser preference. loadTarget keeps the target class name across
 * launches in a private preferences file. Pressing login runs LoginTask, whose success starts
 * PersonQueryTask. The two tasks share one loading dialog, and only the second saves credentials
 * and launches the target once the person data arrives. Other taps open ForgetActivity or
 * RegisterOneActivity, or clear a field.
 */
package com.mivotro.shaoxing.ui.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.LoginBean;
import com.mivotro.shaoxing.entity.yuyue.PersonBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

public class LoginActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private EditText cardEdit;
	private EditText pwdEdit;
	private ImageView userBanner;
	private ImageView userIcon;
	private ImageView pwdIcon;
	private TextView viewBanner;
	private Button loginButton;
	private CheckBox autoLoginCheck;
	private TextView registerText;
	private TextView forgetText;
	private ImageView deleteCardImg;
	private ImageView deletePwdImg;
	/**
	 * Card, password and auto-login flag parsed from the saved preference, in that order; set only
	 * when a value was saved.
	 */
	private String[] userArray;
	/**
	 * Fully qualified class name of the activity to open after login, or "" when none has been
	 * stored.
	 */
	private String targetClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_login);
		initHeader("登录");
		initViews();
	}

	private void initViews() {
		cardEdit = (EditText) findViewById(R.id.reg_card_edit);
		pwdEdit = (EditText) findViewById(R.id.reg_pwd_edit);
		loginButton = (Button) findViewById(R.id.reg_login_btn);
		registerText = (TextView) findViewById(R.id.register_txt);
		forgetText = (TextView) findViewById(R.id.forget_txt);
		userBanner = (ImageView) findViewById(R.id.viewimg);
		userIcon = (ImageView) findViewById(R.id.user_img);
		pwdIcon = (ImageView) findViewById(R.id.pwd_img);
		deleteCardImg = (ImageView) findViewById(R.id.deletecard_img);
		deletePwdImg = (ImageView) findViewById(R.id.deletemima_img);
		viewBanner = (TextView) findViewById(R.id.view);
		forgetText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		
		autoLoginCheck = (CheckBox) findViewById(R.id.reg_autoLogin);
		// saved as card&password&flag
		String userString = ShaoXingApp.preferences.getString("yuYueUser", null);
		if(userString != null){
			// The card ends at the first '&' and the flag starts after the last one, so everything
			// between is the password; e.g. "123&a&b&true" gives card "123", password "a&b", flag
			// "true".
			int firstSep = userString.indexOf('&');
			int lastSep = userString.lastIndexOf('&');
			userArray = new String[] { userString.substring(0, firstSep),
					userString.substring(firstSep + 1, lastSep),
					userString.substring(lastSep + 1) };
			// The password is filled in only when the saved flag is "true"; otherwise only the
			// card is restored. Icons are made visible by hand because the watchers are attached
			// later in applySizes, so these setText calls never reach them.
			if("true".equals(userArray[2])){
				cardEdit.setText(userArray[0]);
				pwdEdit.setText(userArray[1]);
				deleteCardImg.setVisibility(View.VISIBLE);
				deletePwdImg.setVisibility(View.VISIBLE);
			}else{
				cardEdit.setText(userArray[0]);
				deleteCardImg.setVisibility(View.VISIBLE);
			}
		}
		
		// Both calls come after the saved text is restored; attaching the watchers earlier would
		// let them set the icon visibility instead.
		loadTarget();
		applySizes();
		
		deleteCardImg.setOnClickListener(this);
		deletePwdImg.setOnClickListener(this);
	}

	private void applySizes() {
		viewBanner.getLayoutParams().height = DimenUtil.scaleHeight(200);
		userBanner.getLayoutParams().height = DimenUtil.scaleHeight(500);
		userIcon.getLayoutParams().width = DimenUtil.scaleWidth(130);
		pwdIcon.getLayoutParams().width = DimenUtil.scaleWidth(130);
		cardEdit.setTextSize(DimenUtil.scaleDensity(54));
		cardEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		pwdEdit.setTextSize(DimenUtil.scaleDensity(54));
		pwdEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		autoLoginCheck.setTextSize(DimenUtil.scaleDensity(48));
		autoLoginCheck.getLayoutParams().height = DimenUtil.scaleHeight(120);
		loginButton.setTextSize(DimenUtil.scaleDensity(58));
		loginButton.getLayoutParams().height = DimenUtil.scaleHeight(110);
		registerText.setTextSize(DimenUtil.scaleDensity(50));
		forgetText.setTextSize(DimenUtil.scaleDensity(50));

		// Keeps each clear icon in step with its field for edits made from now on, hidden with
		// INVISIBLE when the text is empty.
		cardEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deleteCardImg.setVisibility(View.INVISIBLE);
				} else {
					deleteCardImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deletePwdImg.setVisibility(View.INVISIBLE);
				} else {
					deletePwdImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	


	/**
	 * A target extra in the launching Intent is committed to the "target" preferences file (mode
	 * 0, private) and then read back. A later launch without the extra therefore reuses the last
	 * stored target, and with none ever stored the default "" means no screen opens after login.
	 */
	private void loadTarget() {
		Intent intent = getIntent();
		String target = intent.getStringExtra("target");
		SharedPreferences preferences = getSharedPreferences("target", 0);
		if (target != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("target", target);
			editor.commit();
		}
		targetClassName = preferences.getString("target", "");

	}

	@Override
	public void onClick(View view) {
		if (view == forgetText) {
			startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
		} else if (view == loginButton) {
			// Only exact emptiness is checked; the two values go to LoginTask as its parameters,
			// card first and password second.
			if ("".equals(cardEdit.getText().toString())
					|| "".equals(pwdEdit.getText().toString())) {
				DateUtil.showYueyuTip(this, "请完整填写以上信息");
			} else {
				new LoginTask().execute(cardEdit.getText().toString(), pwdEdit
						.getText().toString());
			}
		} else if (view == registerText) {
			startActivity(new Intent(LoginActivity.this,
				RegisterOneActivity.class));
		}else if (view == deleteCardImg) {
			cardEdit.setText("");
		}else if (view == deletePwdImg) {
			pwdEdit.setText("");
		}
	}

	/**
	 * First of two chained requests; on success it leaves the loading dialog open because
	 * PersonQueryTask continues under it.
	 */
	private class LoginTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(LoginActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Builds a login element from params[0] as user and params[1] as password; network or
		 * parse exceptions are printed and turned into a null result.
		 */
		protected Object requestLogin(String... params) {
			// user input is escaped so it cannot alter the request XML
			String xmlString = "<login><user>" + TextUtils.htmlEncode(params[0]) + "</user>"
					+ "<password>" + TextUtils.htmlEncode(params[1]) + "</password></login>";
			Object loginBean = null;
			try {
				String result = ApiClient.postData(xmlString,
						ShaoXingApp.yyptBaseUrl, "utf-8");
				loginBean = XmlParser.parse(
						new ByteArrayInputStream(result.getBytes()),
						LoginBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return loginBean;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Any exception in handling the reply, such as a failed cast, is only printed, so no
			// tip is shown in that case.
			try {
				if (result != null) {
					LoginBean bean = (LoginBean) result;
					// On "true" the reply's token and hzid are kept in ShaoXingApp.locationCity
					// and ShaoXingApp.locationDistrict, which queryPerson reads back to build its
					// request.
					if ("true".equals(bean.getResult())) {
						ShaoXingApp.locationCity = bean.getToken();
						ShaoXingApp.locationDistrict = bean.getHzid();
						new PersonQueryTask().execute();
					} else {
						// No follow-up task runs on this path, so the dialog opened in
						// onPreExecute has to be closed here.
						LoadingDialog.dismissLoading();
						Toast.makeText(LoginActivity.this, bean.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					LoadingDialog.dismissLoading();
					Toast.makeText(LoginActivity.this, "登录失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Second request, started only from LoginTask on success; it fetches the person record for the
	 * stored hzid and token and completes the login.
	 */
	private class PersonQueryTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return queryPerson(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Sends hzid and token from the ShaoXingApp fields LoginTask filled in; returns a
		 * PersonBean, or null when posting or parsing throws.
		 */
		protected Object queryPerson(String... params) {
			String xmlString = "<person-query><hzid>"
					+ ShaoXingApp.locationDistrict + "</hzid>" + "<token>"
					+ ShaoXingApp.locationCity + "</token></person-query>";
			Object personBean = null;
			try {
				String result = ApiClient.postData(xmlString,
						ShaoXingApp.yyptBaseUrl, "utf-8");
				personBean = XmlParser.parse(
						new ByteArrayInputStream(result.getBytes()),
						PersonBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return personBean;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Closes the dialog that LoginTask's onPreExecute opened, whatever the outcome.
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if (result != null) {
				try {
					PersonBean personBean = (PersonBean) result;
					// The steps in this try run in order; an empty or null kh throws at the
					// substring below before anything is saved, and the catch shows "登录失败".
					ShaoXingApp.locationStreet = personBean.getKh();
					// Only the first character of kh is passed to
					// RegistrationMainActivity.switchServer, and mapReady is set only after that
					// call returns.
					RegistrationMainActivity.switchServer(ShaoXingApp.locationStreet.substring(0, 1));
					ShaoXingApp.mapReady = true;
					ShaoXingApp.locationPoi = personBean.getZjhm();
					ShaoXingApp.bookingId = personBean.getKlx();
					ShaoXingApp.bookingTime = personBean.getXm();
					ShaoXingApp.departureStation = pwdEdit.getText().toString();
					// Written in the card&password&flag form that initViews splits, with the flag
					// being the checkbox state as "true" or "false"; commit writes it before the
					// target is loaded.
					ShaoXingApp.preferencesEditor.putString("yuYueUser", cardEdit.getText().toString()+"&"+pwdEdit.getText().toString()+"&"+String.valueOf(autoLoginCheck.isChecked()));
					ShaoXingApp.preferencesEditor.commit();
					// With no stored target this screen stays open. Otherwise Class.forName loads
					// the named class and this screen finishes; an unknown name throws into the
					// catch after the preference has already been committed.
					if (!targetClassName.equals("")) {
						Intent intent = new Intent(LoginActivity.this,
								Class.forName(targetClassName));
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "登录失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result means the person query or its parsing threw, so the
				// network-failure toast is shown.
				Toast.makeText(LoginActivity.this, "登录失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
