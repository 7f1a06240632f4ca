/*
 * Registration screen where the user enters a phone number, a password twice and an SMS code.
 * Get-code needs an 11-character phone number and then starts SendCodeTask and a 60-second
 * countdown. The code that comes back is kept in verificationCode. Next checks that the fields are
 * filled, that the phone has 11 characters, that the passwords match and that the typed code
 * equals the stored one, then starts RegisterTask. RegisterTask sends the phone and password and,
 * on the expected reply, opens YueTaoMagActivity with the phone. Both tasks write
 * serverResponseCode and read field text straight from the EditTexts in their background methods.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.HashMap;

/**
 * 注册
 */
public class YueTaoRegisterActivity extends InitHeaderActivity implements View.OnClickListener {

	/**
	 * Only drives the tick callbacks; the displayed countdown comes from remainingSeconds, not
	 * from the chronometer's own time.
	 */
	private Chronometer countdownTimer;

	private EditText passwordEdit; // 密码

	private EditText confirmPasswordEdit;// 确认密码

	private EditText phoneEdit; // 手机号码

	private EditText codeEdit; // 验证码

	private TextView getCodeButton; // 获取验证码

	private Button nextButton; // 下一步

	private ImageView deletePasswordImg, deleteConfirmImg, deletePhoneImg;

	/**
	 * Shared by both tasks; each request stores its parsed reply here and returns it.
	 */
	private String serverResponseCode; // 服务器返回内容

	/**
	 * Null until a code request returns a non-null reply; while null,
	 * code.equals(verificationCode) is false, so Next never starts registration.
	 */
	private String verificationCode; // 服务器下发的验证码

	private TextView hintView;

	/**
	 * 60 means idle; any other value means a countdown is running, and get-code clicks are refused
	 * until the tick listener resets it to 60.
	 */
	private int remainingSeconds = 60; // 剩余秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_register);
		initHeader("\u6ce8\u518c");
		initViews();
	}

	private void initViews() {
		countdownTimer = (Chronometer) findViewById(R.id.chronometer);
		// Sized through DimenUtil in the same way as the controls in initViewSizes.
		countdownTimer.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		hintView = (TextView) findViewById(R.id.view2);
		passwordEdit = (EditText) findViewById(R.id.newpass_edt);
		confirmPasswordEdit = (EditText) findViewById(R.id.surepass_edt);
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		codeEdit = (EditText) findViewById(R.id.register_code);
		getCodeButton = (TextView) findViewById(R.id.register_getCode);
		nextButton = (Button) findViewById(R.id.register_next);
		deletePasswordImg = (ImageView) findViewById(R.id.deletepass_img);
		deleteConfirmImg = (ImageView) findViewById(R.id.deletepass2_img);
		deletePhoneImg = (ImageView) findViewById(R.id.delete2_img);
		deletePasswordImg.setOnClickListener(this);
		deleteConfirmImg.setOnClickListener(this);
		deletePhoneImg.setOnClickListener(this);
		// Besides sizing, initViewSizes attaches the text watchers that drive the clear icons.
		initViewSizes();
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initViewSizes() {
		hintView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		passwordEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		passwordEdit.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		confirmPasswordEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		confirmPasswordEdit.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		phoneEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		phoneEdit.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		codeEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		codeEdit.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		getCodeButton.setTextSize(DimenUtil.scaleDensity(54.0F));
		getCodeButton.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		nextButton.setTextSize(DimenUtil.scaleDensity(58.0F));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110.0F);
		// Shows the clear icon only while the field has text; the confirm and phone fields below
		// follow the same rule.
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (arg0.length() == 0) {
					deletePasswordImg.setVisibility(View.INVISIBLE);
				} else {
					deletePasswordImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (arg0.length() == 0) {
					deleteConfirmImg.setVisibility(View.INVISIBLE);
				} else {
					deleteConfirmImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (arg0.length() == 0) {
					deletePhoneImg.setVisibility(View.INVISIBLE);
				} else {
					deletePhoneImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// The code field's watcher has no behaviour in any callback.
		codeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == getCodeButton) {
			// Only the length is checked, so any 11 characters pass and digits are not verified.
			if (!"".equals(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11) {
				// Using 60 as the idle value stops a second request while a countdown is running.
				if (remainingSeconds == 60) {
					new SendCodeTask().execute();
					getCodeButton.setBackgroundResource(R.drawable.shuidian_codedown_bg);
					getCodeButton.setText("60S");
					getCodeButton.setTextColor(getResources().getColor(R.color.gray));
					// Moving the base to now makes the one-second check in the tick listener
					// measure from this click.
					countdownTimer.setBase(SystemClock.elapsedRealtime());// 计时器清零
					countdownTimer.start();
					// A new tick listener replaces the previous one on each accepted click.
					countdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

						@Override
						public void onChronometerTick(Chronometer chronometer) {
							// A tick within the first second after the base is ignored. Each later
							// tick lowers the count by one, so the button reads 59S, 58S and so
							// on. When the count reaches 0 it is reset to 60, the button is
							// restored and the chronometer stops, which allows get-code again.
							if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000) {
								remainingSeconds = remainingSeconds - 1;
								getCodeButton.setText(remainingSeconds + "S");
								if (remainingSeconds == 0) {
									remainingSeconds = 60;
									getCodeButton.setBackgroundResource(R.drawable.shuidian_code_bg);
									getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
									getCodeButton.setTextColor(getResources().getColor(R.color.white));
									chronometer.stop();
								}
							}
						}
					});
				} else {
					DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u8bf7\u7a0d\u540e\u83b7\u53d6\u9a8c\u8bc1\u7801");
				}
			} else {
				DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
			}
		} else if (v == nextButton) {
			String phone = phoneEdit.getText().toString(); // 手机号码
			String code = codeEdit.getText().toString(); // 验证码
			String password = passwordEdit.getText().toString(); // 密码
			String confirmPassword = confirmPasswordEdit.getText().toString(); // 确认密码
			// The checks run in order: empty fields, then phone length, then password match, then
			// code match; only the first failing check shows its tip.
			if ("".equals(phone) || "".equals(code) || "".equals(password) || "".equals(confirmPassword)) {
				DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u8bf7\u5b8c\u6574\u586b\u5199\u4ee5\u4e0a\u5185\u5bb9");
			} else {
				if (phone.length() == 11) {
					if (password.equals(confirmPassword)) {
						// The code is checked only here against the value the server sent, and
						// RegisterTask does not send the code.
						if (code.equals(verificationCode)) {
							new RegisterTask().execute();
						} else {
							DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u8bf7\u6b63\u786e\u586b\u5199\u7684\u9a8c\u8bc1\u7801");
						}
					} else {
						DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
					}
				} else {
					DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u8bf7\u6b63\u786e\u586b\u5199\u7684\u624b\u673a\u53f7");
				}
			}
		} else if (v == deletePasswordImg) {
			// Clearing a field fires its text watcher, which hides the matching clear icon again.
			passwordEdit.setText("");
		} else if (v == deletePhoneImg) {
			phoneEdit.setText("");
		} else if (v == deleteConfirmImg) {
			confirmPasswordEdit.setText("");
		}
	}

	/**
	 * 发送验证码
	 */
	private class SendCodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request and dismissed in handleCodeResult.
			LoadingDialog.showWithText(YueTaoRegisterActivity.this, null);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestCode(params);
		}

		protected String requestCode(String... params) {
			// The endpoint name is added to the shared base URL held by ShaoXingApp.
			String url = ShaoXingApp.ytkInterfaceUrl + "sendCode.jsp"; // 连接
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// Reads the phone again at send time, so the value used is whatever the field holds
			// when the background work runs.
			paramMap.put("phone", phoneEdit.getText().toString());
			try {
				String content = HttpUtil.request(url, paramMap, "utf-8");// 获取json
				// The parsed string is treated as the verification code itself when it is not
				// null.
				serverResponseCode = JsonUtil.parseString(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return serverResponseCode;
		}

		@Override
		protected void onPostExecute(String result) {
			handleCodeResult(result);
		}

		protected void handleCodeResult(String result) {
			LoadingDialog.dismiss();
			// A null result leaves verificationCode unchanged; the countdown started in onClick
			// keeps running either way.
			if (result != null) {
				verificationCode = result;
				DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u9a8c\u8bc1\u7801\u5df2\u4e0b\u53d1\uff01");
			} else {
				DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u9a8c\u8bc1\u7801\u5df2\u4e0b\u53d1\u5f02\u5e38\uff01");
			}
		}

	}

	/**
	 * 注册
	 */
	private class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoRegisterActivity.this, null);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return register(params);
		}

		protected String register(String... params) {
			// Uses the same base URL as SendCodeTask, with the registration endpoint.
			String url = ShaoXingApp.ytkInterfaceUrl + "addUser.jsp"; // 连接
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("phone", phoneEdit.getText().toString());
			// Sends the password field's text; the confirm field only took part in the match check
			// before this task started.
			paramMap.put("password", passwordEdit.getText().toString());
			try {
				String content = HttpUtil.request(url, paramMap, "utf-8");// 获取json
				serverResponseCode = JsonUtil.parseString(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return serverResponseCode;
		}

		@Override
		protected void onPostExecute(String result) {
			handleRegisterResult(result);
		}

		protected void handleRegisterResult(String result) {
			LoadingDialog.dismiss();
			if (result != null) {
				// Only an exact match with this fixed reply opens the next screen; any other
				// non-null reply shows one fixed tip.
				if (result.equals("\u6ce8\u518c\u6210\u529f\uff01")) {
					Intent intent = new Intent(YueTaoRegisterActivity.this, YueTaoMagActivity.class);
					// The phone is read from the field again here and passed to YueTaoMagActivity
					// under the key "phone".
					intent.putExtra("phone", phoneEdit.getText().toString()); // 传递手机号
					startActivity(intent);
				} else {
					DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c");
				}
			} else {
				DateUtil.showYueyuTip(YueTaoRegisterActivity.this, "\u6ce8\u518c\u5f02\u5e38\uff01");
			}
		}

	}

}
