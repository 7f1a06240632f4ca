/*
 * Logs a lottery user in by phone number and stores the result in static fields of
 * LotteryMainActivity for the other lottery screens. attemptLogin checks the number's length, and
 * LoginTask sends it as the "phone" parameter of a GET and parses the reply into LotterUser.
 * onPostExecute then either saves the user and closes, or shows a failure toast. When started with
 * "login_play" true, as LotteryAccountActivity does, it only closes after success, so the user
 * lands back on the order; otherwise it opens LotteryUserActivity.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.LotterUser;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;

/**
 * 登录
 */
public class LotteryLoginActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private EditText phoneEdit;
	private Button loginButton; // 登录
	private Button registerButton; // 注册

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_login);
		initHeader("个人中心");
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.lottery_phone_edt);
		loginButton = (Button) findViewById(R.id.lottery_login_btn);
		registerButton = (Button) findViewById(R.id.lottery_register_btn);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_register_btn:
			startActivity(new Intent(this, LotteryRegisterActivity.class));
			break;
		case R.id.lottery_login_btn:
			attemptLogin();
			break;
		default:
			break;
		}
	}

	private void attemptLogin() {
		String phone = phoneEdit.getText().toString().trim();
		// Only a trimmed length under 11 is rejected; longer input or non-digits are passed on to
		// the server.
		if (phone.length() < 11) {
			phoneEdit.setError(Html
					.fromHtml("<font color=red>手机号码格式不正确!</font>"));
		} else {
			new LoginTask().execute(phone);
		}
	}

	private class LoginTask extends AsyncTask<String, Integer, LotterUser> {

		@Override
		protected LotterUser doInBackground(String... arg0) {
			LotterUser user = null;
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("phone", arg0[0]);
				String json = HttpUtil
						.get("http://203.0.113.20:8088/zhihuinb/int_CaiPiao_login.html",
								hashMap);
				// An exception in the request or parsing leaves user null, which onPostExecute
				// treats as a failed login.
				user = (LotterUser) JsonUtil.parse(json, LotterUser.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}

		@Override
		protected void onPostExecute(LotterUser result) {
			LoadingDialog.dismiss();
			if (result != null) { // 登录成功
				Toast.makeText(LotteryLoginActivity.this, "登陆成功!",
						Toast.LENGTH_SHORT).show();
				// The id is read again from the field rather than taken from the value that was
				// sent.
				LotteryMainActivity.loginUserId = phoneEdit.getText().toString()
						.trim();
				LotteryMainActivity.currentUser = result;
				boolean flag = getIntent().getBooleanExtra("login_play", false);
				if (!flag) {
					Intent userIntent = new Intent(
							LotteryLoginActivity.this,  
							LotteryUserActivity.class);
					userIntent.putExtra("lottery_user", result);
					startActivity(userIntent);
				}
				// Closes after every successful login, so Back does not return to the login form.
				finish();
			} else { // 登录失败
				Toast.makeText(LotteryLoginActivity.this, "登陆失败，请重试!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(LotteryLoginActivity.this,
					R.string.string_loading);
		}

	}
}
