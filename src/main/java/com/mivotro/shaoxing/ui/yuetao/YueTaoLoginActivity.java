/*
 * Collects a card number and a password, checks them against login.jsp, and on success copies the
 * returned user into ShaoXingApp's static fields and into preferences before closing the screen.
 * On start it pre-fills the inputs from a saved "&"-joined preference string, and text watchers
 * show each clear icon only while its field has text. A login tap with either field empty shows a
 * tip instead of starting LoginTask. The task's background call fills the shared results list and
 * a failure flag, and the result step uses them to choose between closing, a network message and a
 * wrong-credentials message.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.YTKUserBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YueTaoLoginActivity extends InitHeaderActivity implements View.OnClickListener{
	private EditText cardEdit,pwdEdit;//卡号，密码
	private Button loginBtn;//登录按钮
	private TextView registerText,forgetText,passwordToggleText;//注册，忘记密码，显示密码
	private CheckBox autoLoginCheck;
	private ImageView viewImg,userImg,pwdImg,clearCardImg,clearPwdImg;//显示密码,用户icon,密码icon,清理输入卡号，清理输入密码
	/**
	 * Index 0 fills the card field and index 1 the password. Index 2 is "true" when the password
	 * should be filled as well.
	 */
	private String[] savedUser;//保存过的用户
	/**
	 * Replaced by each parse in LoginTask and returned as the task's result. It starts empty, so a
	 * request that throws before any parse yields an empty list.
	 */
	private List<Object> results = new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_login);
		initHeader("登录");
		initViews();
	}
	private void initViews(){
		cardEdit = (EditText) findViewById(R.id.reg_card_edit);
		pwdEdit = (EditText) findViewById(R.id.reg_pwd_edit);
		loginBtn = (Button) findViewById(R.id.reg_login_btn);
		registerText = (TextView) findViewById(R.id.register_txt);
		forgetText = (TextView) findViewById(R.id.forget_txt);
		viewImg = (ImageView)findViewById(R.id.viewimg);
		userImg = (ImageView) findViewById(R.id.user_img);
		pwdImg = (ImageView) findViewById(R.id.pwd_img);
		clearCardImg = (ImageView) findViewById(R.id.deletecard_img);
		clearPwdImg = (ImageView) findViewById(R.id.deletemima_img);
		passwordToggleText = (TextView) findViewById(R.id.view);
		
		forgetText.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerText.setOnClickListener(this);
		
		autoLoginCheck = (CheckBox) findViewById(R.id.reg_autoLogin);
		String str = ShaoXingApp.preferences.getString("yueTaoUser", null);
		if(str!=null){
			// Reading index 2 needs at least three "&"-separated parts, or an
			// ArrayIndexOutOfBoundsException is thrown. For example, "123&pw&true" fills both
			// fields, while "123&pw&false" fills only the card field.
			savedUser = str.split("&");
			if("true".equals(savedUser[2])){
				cardEdit.setText(savedUser[0]);
				pwdEdit.setText(savedUser[1]);
				clearCardImg.setVisibility(View.VISIBLE);
				clearPwdImg.setVisibility(View.VISIBLE);
			}else{
				cardEdit.setText(savedUser[0]);
				clearCardImg.setVisibility(View.VISIBLE);
			}
		}
		initSizes();
		clearCardImg.setOnClickListener(this);
		clearPwdImg.setOnClickListener(this);
	}
	private void initSizes(){
		/**
		 * 动态控制界面屏幕尺寸大小
		 */
		passwordToggleText.getLayoutParams().height = DimenUtil.scaleHeight(200);
		viewImg.getLayoutParams().height = DimenUtil.scaleHeight(500);
		userImg.getLayoutParams().width = DimenUtil.scaleWidth(130);
		pwdImg.getLayoutParams().width = DimenUtil.scaleWidth(130);
		cardEdit.setTextSize(DimenUtil.scaleDensity(54));
		cardEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		pwdEdit.setTextSize(DimenUtil.scaleDensity(54));
		pwdEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		autoLoginCheck.setTextSize(DimenUtil.scaleDensity(48));
		autoLoginCheck.getLayoutParams().height = DimenUtil.scaleHeight(120);
		loginBtn.setTextSize(DimenUtil.scaleDensity(58));
		loginBtn.getLayoutParams().height = DimenUtil.scaleHeight(110);
		
		registerText.setTextSize(DimenUtil.scaleDensity(50));
		forgetText.setTextSize(DimenUtil.scaleDensity(50));
		
		// INVISIBLE rather than GONE keeps the icon's space, so the row does not shift as text is
		// typed or cleared.
		cardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,int count) {
				if(sequence.length()==0){
					clearCardImg.setVisibility(View.INVISIBLE);
				}else{
					clearCardImg.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence sequence, int start,int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,int count) {
				if(sequence.length()==0){
					clearPwdImg.setVisibility(View.INVISIBLE);
				}else{
					clearPwdImg.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence sequence, int start,int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v==forgetText){//忘记密码
			Intent intent = new Intent(YueTaoLoginActivity.this,YueTaoForgetActivity.class);
			startActivity(intent);
		}else if(v==loginBtn){//登录
			// Only exactly empty text is rejected, so input made only of spaces still starts
			// LoginTask.
			if("".equals(cardEdit.getText().toString())||"".equals(pwdEdit.getText().toString())){
				DateUtil.showYueyuTip(YueTaoLoginActivity.this, "请完整填写以上信息");
			}else{
				new LoginTask().execute();
			}
		}else if(v==registerText){//注册
			Intent intent = new Intent(YueTaoLoginActivity.this,YueTaoRegisterActivity.class);
			startActivity(intent);
		}else if(v==clearCardImg){//清理输入卡号
			cardEdit.setText("");
		}else if(v==clearPwdImg){//清理输入密码
			pwdEdit.setText("");
		}
	}
	private class LoginTask extends AsyncTask<String, Void, List<Object>>{
		/**
		 * Set only when the reply parses to a null message. If the request throws, it stays false,
		 * and the outcome falls through to the wrong-credentials tip.
		 */
		private boolean requestFailed;
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoLoginActivity.this,null);
			super.onPreExecute();
		}
		@Override
		protected List<Object> doInBackground(String... params) {
			return submitLogin(params);
		}
		@Override
		protected void onPostExecute(List<Object> result) {
			showLoginResult(result);
		}
		//登录方法
		protected List<Object> submitLogin(String... params){
			String path = ShaoXingApp.ytkInterfaceUrl+"login.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			// The EditTexts are read from the background thread. The phone key carries whatever
			// was typed in the card field.
			param.put("phone", cardEdit.getText().toString());
			param.put("password", pwdEdit.getText().toString());
			try {
				String mytripResult = HttpUtil.request(path, param, "utf-8");
				requestFailed = JsonUtil.parseMessage(mytripResult) == null;
				results = JsonUtil.parseList(mytripResult, YTKUserBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}
		protected void showLoginResult(List<Object> result){
			LoadingDialog.dismiss();
			// Any non-empty list counts as success, and only its first YTKUserBean is used. Its
			// fields go into the ShaoXingApp statics that YueTaoGeRenActivity reads: for example,
			// the age goes into ytkToken and the sex into ytkPassword.
			if(result!=null && !result.isEmpty()){
				YTKUserBean bean = (YTKUserBean) result.get(0);
				ShaoXingApp.ytkUserName = bean.getPhone();
				ShaoXingApp.ytkToken = bean.getAge();
				ShaoXingApp.ytkPassword = bean.getSex();
				ShaoXingApp.ytkCity = bean.getNumber();
				ShaoXingApp.ytkOrgId = bean.getTimes();
				ShaoXingApp.ytkDeviceId = bean.getLike();
				
				ShaoXingApp.preferencesEditor.putString("yuetaophone", bean.getPhone());
				ShaoXingApp.preferencesEditor.putString("yuetaoage", bean.getAge());
				ShaoXingApp.preferencesEditor.putString("yuetaosex", bean.getSex());
				ShaoXingApp.preferencesEditor.putString("yuetaoid", bean.getNumber());
				ShaoXingApp.preferencesEditor.putString("yuetaotimes", bean.getTimes());
				ShaoXingApp.preferencesEditor.putString("yuetaolike", bean.getLike());
				// The typed password is stored with the profile and the login flag, and all of
				// them are written in one commit before finish() closes this screen.
				ShaoXingApp.preferencesEditor.putString("yuetaopassword", pwdEdit.getText().toString());
				ShaoXingApp.preferencesEditor.putBoolean("yuetaologin", true);
				ShaoXingApp.preferencesEditor.commit();
				finish();
			}else if(requestFailed){
				DateUtil.showYueyuTip(YueTaoLoginActivity.this, "网络异常，请稍后重试");
			}else{
				DateUtil.showYueyuTip(YueTaoLoginActivity.this, "用户名或密码错误！");
			}
		}
	}
}
