/*
 * Registers a lottery user from three typed fields. A click on the register button checks the
 * input lengths. It then hands the three values to an AsyncTask, which posts them to a remote
 * service off the main thread while a loading dialog shows. The parsed reply message is toasted,
 * and when that message is non-empty the screen closes.
 */
package com.mivotro.shaoxing.ui.lottery;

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
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;

/**
 * 彩票用户注册
 */
public class LotteryRegisterActivity extends InitHeaderActivity implements View.OnClickListener {
	// 手机号码输入框
	private EditText phoneEdit;
	// 身份证号输入框
	private EditText idcardEdit;
	// 用户姓名输入框
	private EditText usernameEdit;
	// 注册按钮
	private Button registerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_register);
		initHeader("注 册");
		// Hides the header's right button set up by InitHeaderActivity, which this screen does not
		// use.
		rightButton.setVisibility(View.GONE);
		bindViews();
	}
	
	private void bindViews(){
		phoneEdit = (EditText)findViewById(R.id.lottery_phone_edt);
		idcardEdit = (EditText)findViewById(R.id.lottery_idcard_edt);
		usernameEdit = (EditText)findViewById(R.id.lottery_username_edt);
		registerButton = (Button)findViewById(R.id.lottery_register_btn);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == registerButton){
			String phoneNum = phoneEdit.getText().toString().trim();
			String idcardNum = idcardEdit.getText().toString().trim();
			String userName = usernameEdit.getText().toString().trim();
			
			// Checks run in order and stop at the first failure, so only one field shows an error
			// at a time; e.g. a 10-character phone shows the phone error even when the ID card is
			// also short. Only lengths are checked, not the characters.
			if(phoneNum.length() < 11){
				phoneEdit.setError(Html.fromHtml("<font color=red>手机号码格式不规范!</font>"));
			}else if(idcardNum.length() < 15){
				idcardEdit.setError(Html.fromHtml("<font color=red>身份证号格式不规范!</font>"));
			}else if(userName.length() == 0){
				usernameEdit.setError(Html.fromHtml("<font color=red>用户姓名不能为空!</font>"));
			}
			else{
				RegisterTask task = new RegisterTask();
				// The argument order matters: doRegister reads index 0 as mobile, 1 as idcard and
				// 2 as username.
				task.execute(phoneNum,idcardNum,userName);
			}
		}
	}
	
	private class RegisterTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return doRegister(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(LotteryRegisterActivity.this, R.string.string_loading);
		}
		
		/**
		 * Any exception from the request or the parse is printed and leaves the result null, which
		 * showResult reports as a failure.
		 */
		protected String doRegister(String... params) {
			String result = null;
			try{
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("mobile", String.valueOf(params[0]));
				paramsMap.put("idcard", String.valueOf(params[1]));
				paramsMap.put("username", String.valueOf(params[2]));
				String jsonData =HttpUtil.getResponse("http://203.0.113.7:8088/zhihuinb/int_CaiPiao_doregister.html", paramsMap);
				System.out.println("jsonData====="+jsonData);
				result = JsonUtil.parseMessage(jsonData);
			}catch(Exception e){
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Runs on the main thread after the task. Any non-empty message counts as success, is
		 * toasted and finishes the activity; null or empty shows the retry toast and keeps the
		 * form open.
		 */
		protected void showResult(String result){
			LoadingDialog.dismiss();
			if(result != null && result.length() > 0){
				Toast.makeText(LotteryRegisterActivity.this, result, Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(LotteryRegisterActivity.this, "注册失败，请重试!", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
