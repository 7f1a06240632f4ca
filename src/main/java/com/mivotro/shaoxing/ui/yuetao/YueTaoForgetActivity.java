/*
 * Resets a card password in two server calls. The get-code button accepts an 11-character phone
 * and starts VerifyCodeTask, which posts it to verifyCode.jsp. It also starts a 60-second
 * countdown that blocks repeat requests until it ends, and a returned code is kept in verifyCode.
 * The next button checks the four fields in a fixed order and then starts ResetPasswordTask, which
 * posts the phone and new password to savePwd.jsp and closes the screen on a non-null reply. Text
 * watchers show each clear icon only while its field has text, and they allow touch focus on the
 * password fields only while the code field holds six characters.
 */
package com.mivotro.shaoxing.ui.yuetao;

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
 * @ClassName: YueTaoForgetActivity
 * @Description: 越淘卡密码重置界面
 */
public class YueTaoForgetActivity extends InitHeaderActivity implements View.OnClickListener {
	private EditText codeEdit, newPassEdit, surePassEdit, phoneEdit;
	private TextView getCodeButton, hintView;
	private ImageView deletePhoneImg, deleteNewPassImg, deleteSurePassImg;
	private Chronometer countdownTimer;
	private Button nextButton;
	/**
	 * verifyCode stays null until a code request succeeds, so the next button's code comparison
	 * fails before then. responseText is shared by both tasks, and each resets it to null before
	 * its request.
	 */
	private String verifyCode, responseText;
	/**
	 * The value 60 means no countdown is running. The ticker lowers it to 0 and then restores it
	 * to 60, and it is the only guard against repeated code requests.
	 */
	private int countdownSeconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_forget);
		initHeader("密码重置");
		initViews();
	}

	private void initViews() {
		countdownTimer = (Chronometer) findViewById(R.id.chronometer);
		countdownTimer.getLayoutParams().height = DimenUtil.scaleHeight(120);
		hintView = (TextView) findViewById(R.id.view2);
		newPassEdit = (EditText) findViewById(R.id.newpass_edt);
		surePassEdit = (EditText) findViewById(R.id.surepass_edt);
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		codeEdit = (EditText) findViewById(R.id.register_code);
		getCodeButton = (TextView) findViewById(R.id.register_getCode);
		nextButton = (Button) findViewById(R.id.register_next);
		deleteNewPassImg = (ImageView) findViewById(R.id.deletepass_img);
		deleteSurePassImg = (ImageView) findViewById(R.id.deletepass2_img);
		deletePhoneImg = (ImageView) findViewById(R.id.delete2_img);
		deleteNewPassImg.setOnClickListener(this);
		deleteSurePassImg.setOnClickListener(this);
		deletePhoneImg.setOnClickListener(this);
		initViewSizes();

		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

	}

	private void initViewSizes() {
		hintView.getLayoutParams().height = DimenUtil.scaleHeight(120);
		newPassEdit.setTextSize(DimenUtil.scaleDensity(54));
		newPassEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		surePassEdit.setTextSize(DimenUtil.scaleDensity(54));
		surePassEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		phoneEdit.setTextSize(DimenUtil.scaleDensity(54));
		phoneEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		codeEdit.setTextSize(DimenUtil.scaleDensity(54));
		codeEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		getCodeButton.setTextSize(DimenUtil.scaleDensity(54));
		getCodeButton.getLayoutParams().height = DimenUtil.scaleHeight(120);
		nextButton.setTextSize(DimenUtil.scaleDensity(58));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110);
		// Clear icon hidden on an empty field and shown otherwise. The same pattern repeats for
		// the confirm and phone fields.
		newPassEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				if (charSequence.length() == 0) {
					deleteNewPassImg.setVisibility(View.INVISIBLE);
				}
				else {
					deleteNewPassImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		surePassEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				if (charSequence.length() == 0) {
					deleteSurePassImg.setVisibility(View.INVISIBLE);
				}
				else {
					deleteSurePassImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				if (charSequence.length() == 0) {
					deletePhoneImg.setVisibility(View.INVISIBLE);
				}
				else {
					deletePhoneImg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The password fields become editable only once a 6-digit code has been entered
		codeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				// Only a length of exactly 6 unlocks touch focus, so 5 or 7 characters both lock
				// it. Text already in the password fields is kept.
				if (charSequence.length() == 6) {
					newPassEdit.setFocusableInTouchMode(true);
					surePassEdit.setFocusableInTouchMode(true);
				}
				else {
					newPassEdit.setFocusableInTouchMode(false);
					surePassEdit.setFocusableInTouchMode(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == getCodeButton) {
			// Only the length is checked, so any 11 characters pass, and a length of 11 already
			// implies the text is not empty.
			if (!"".equals(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11) {
				if (countdownSeconds == 60) {
					// The request is sent and the button shows 60S at once, before any tick
					// arrives.
					new VerifyCodeTask().execute(new String[0]);
					getCodeButton.setBackgroundResource(R.drawable.shuidian_codedown_bg);
					getCodeButton.setText("60S");
					getCodeButton.setTextColor(getResources().getColor(R.color.gray));
					// The base is set to this moment, so elapsed time counts from the tap.
					countdownTimer.setBase(SystemClock.elapsedRealtime());
					countdownTimer.start();
					countdownTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
						@Override
						public void onChronometerTick(Chronometer arg0) {
							long time = SystemClock.elapsedRealtime() - arg0.getBase();
							// Ticks within the first 1000 ms after the base are skipped. Every
							// later tick lowers the count by one, so 60 reaches 0 after sixty
							// counted ticks.
							if (time > 1000) {
								countdownSeconds--;
								getCodeButton.setText(countdownSeconds + "S");
								// At zero, the count returns to 60, the button regains its normal
								// look and text, and the chronometer stops, which lets the next
								// tap request a code again.
								if (countdownSeconds == 0) {
									countdownSeconds = 60;
									getCodeButton.setBackgroundResource(R.drawable.shuidian_code_bg);
									getCodeButton.setText("获取验证码");
									getCodeButton.setTextColor(getResources().getColor(R.color.white));
									arg0.stop();
								}
							}
						}
					});
				}
				else {
					// A tap during the countdown only shows a wait tip.
					DateUtil.showYueyuTip(YueTaoForgetActivity.this, "请稍后获取验证码");
				}

			}
			else {
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "请输入正确的手机号码");
			}
		}
		else if (v == nextButton) {
			String phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();
			String newPass = newPassEdit.getText().toString();
			String surePass = surePassEdit.getText().toString();
			// The checks run in order: all fields filled, then phone length, then the code against
			// verifyCode, then matching passwords. The first check that fails picks the tip shown.
			if (!"".equals(phone) && !"".equals(code) && !"".equals(newPass) && !"".equals(surePass)) {
				if (phone.length() == 11) {
					// The typed code is compared with the one the server returned. If none was
					// fetched, verifyCode is null and the code tip is shown.
					if (code.equals(verifyCode)) {
						if (newPass.equals(surePass)) {
							// The task reads the phone and new password from the views again when
							// it runs.
							new ResetPasswordTask().execute(new String[0]);
						}
						else
							DateUtil.showYueyuTip(YueTaoForgetActivity.this, "密码不一致，请重新输入");
					}
					else
						DateUtil.showYueyuTip(YueTaoForgetActivity.this, "请正确填写的验证码");
				}
				else
					DateUtil.showYueyuTip(YueTaoForgetActivity.this, "请正确填写的手机号");
			}
			else
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "请完整填写以上内容");
		}
		else if (v == deleteNewPassImg) {
			newPassEdit.setText("");
		}
		else if (v == deletePhoneImg) {
			phoneEdit.setText("");
		}
		else if (v == deleteSurePassImg) {
			surePassEdit.setText("");
		}

	}

	private class VerifyCodeTask extends AsyncTask<Object, Integer, Object> {
		/**
		 * Set in the background and read in onVerifyCodeResult. Each tap creates a new task, so
		 * the flag starts false. If the request throws, it stays false and responseText stays
		 * null, so the last branch is shown.
		 */
		private boolean requestFailed;

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoForgetActivity.this, null);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestVerifyCode((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onVerifyCodeResult((String) result);
		}

		protected String requestVerifyCode(String... params) {
			String url = ShaoXingApp.ytkInterfaceUrl + "verifyCode.jsp";
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("phone", phoneEdit.getText().toString());
			responseText = null;
			try {
				String jsonString = HttpUtil.request(url, p, "utf-8");
				// A null parsed message marks the request as failed, and the code itself comes
				// from parseString.
				requestFailed = JsonUtil.parseMessage(jsonString) == null;
				responseText = JsonUtil.parseString(jsonString);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return responseText;
		}

		protected void onVerifyCodeResult(String result) {
			LoadingDialog.dismiss();
			// Failure is checked before the result, so the flag wins even when a string was
			// parsed.
			if (requestFailed)
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "验证码获取失败，请稍后重试");
			else if (result != null) {
				// This stored code is what the next button compares against.
				verifyCode = result;
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "验证码已下发！");
			}
			else
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "该手机尚未注册！");
		}

	}

	private class ResetPasswordTask extends AsyncTask<Object, Integer, Object> {
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoForgetActivity.this, null);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestPasswordReset((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPasswordResetResult((String) result);
		}

		protected String requestPasswordReset(String... params) {
			String url = ShaoXingApp.ytkInterfaceUrl + "savePwd.jsp";
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("phone", phoneEdit.getText().toString());
			p.put("newPassword", newPassEdit.getText().toString());
			responseText = null;
			try {
				String jsonString = HttpUtil.request(url, p, "utf-8");
				// A null parsed string is treated as a failed reset, and so is an exception from
				// the request, because responseText was reset to null.
				responseText = JsonUtil.parseString(jsonString);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return responseText;
		}

		protected void onPasswordResetResult(String result) {
			LoadingDialog.dismiss();
			if (result != null) {
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "密码重置成功！");
				// The activity closes only on success, so a failure leaves every field in place
				// for another try.
				finish();
			}
			else
				DateUtil.showYueyuTip(YueTaoForgetActivity.this, "密码重置失败！");
		}

	}

}
