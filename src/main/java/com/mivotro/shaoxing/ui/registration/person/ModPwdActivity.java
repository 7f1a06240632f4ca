/*
 * Lets the user change the password using three fields: the old password, the new one and its
 * repetition. Each field has a clear icon that appears only while that field holds text. onClick
 * checks that all three are filled and that the two new entries match before it starts
 * ChangePwdTask. The task shows the loading dialog, posts a password-change XML body to
 * ShaoXingApp.yyptBaseUrl in the background and parses the reply into a BeSpeakBean. On a "true"
 * result it rewrites the stored yuYueUser preference with the new password and closes the page,
 * and whenever a reply is parsed its message is shown as a tip.
 */
package com.mivotro.shaoxing.ui.registration.person;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.BeSpeakBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

/**
 * 密码修改页面
 */
public class ModPwdActivity extends InitHeaderActivity implements View.OnClickListener{

	private EditText oldPwdInput, newPwdInput, surePwdInput;
	/**
	 * Each icon clears only its own field, and one watcher per field in adjustLayout keeps that
	 * icon's visibility in step with the field.
	 */
	private ImageView deleteOldImg, deleteNewImg, deleteSureImg;
	private Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_person_modpwd);
		initHeader("密码修改");
		initViews();
	}
	
	private void initViews(){
		oldPwdInput = (EditText) findViewById(R.id.mod_oldpwd);
		newPwdInput = (EditText) findViewById(R.id.mod_newpwd);
		surePwdInput = (EditText) findViewById(R.id.mod_surepwd);
		deleteOldImg = (ImageView) findViewById(R.id.deleteold_img);
		deleteNewImg = (ImageView) findViewById(R.id.deletenew_img);
		deleteSureImg = (ImageView) findViewById(R.id.deletesure_img);
		deleteOldImg.setOnClickListener(this);
		deleteNewImg.setOnClickListener(this);
		deleteSureImg.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.mod_next);
		// adjustLayout sizes nextButton, so the button must be looked up before this call.
		adjustLayout();
		nextButton.setOnClickListener(this);
	}
	
	private void adjustLayout(){
		oldPwdInput.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		oldPwdInput.setTextSize(DimenUtil.scaleDensity(54.0F));
		newPwdInput.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		newPwdInput.setTextSize(DimenUtil.scaleDensity(54.0F));
		surePwdInput.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		surePwdInput.setTextSize(DimenUtil.scaleDensity(54.0F));
		// The button is 110 units high, while each input row is 120.
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110.0F);
		nextButton.setTextSize(DimenUtil.scaleDensity(58.0F));
		oldPwdInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The icon hides whenever the field empties, including after the icon's own
				// setText(""), and INVISIBLE keeps its space in the row.
				if(arg0.length() == 0){
					deleteOldImg.setVisibility(View.INVISIBLE);
				} else{
					deleteOldImg.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		newPwdInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.length() == 0){
					deleteNewImg.setVisibility(View.INVISIBLE);
				} else{
					deleteNewImg.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		surePwdInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if(arg0.length() == 0){
					deleteSureImg.setVisibility(View.INVISIBLE);
				} else{
					deleteSureImg.setVisibility(View.VISIBLE);
				}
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
		if(v==nextButton){			
			String oldPwd = oldPwdInput.getText().toString();
			String newPwd = newPwdInput.getText().toString();
			String surePwd = surePwdInput.getText().toString();
			// An empty field stops the click with one tip before the match test runs, so a blank
			// field is reported even when the new entries also differ.
			if(oldPwd.equals("") || newPwd.equals("") || surePwd.equals("")){				
				DateUtil.showYueyuTip(this, "请输入密码");
			} else if(!newPwd.equals(surePwd)){
				DateUtil.showYueyuTip(this, "两次新密码不一致，请重新输入");				
			} else{
				new ChangePwdTask().execute();
			}
		} else if(v==deleteOldImg){
			oldPwdInput.setText("");
		} else if(v == deleteNewImg){
			newPwdInput.setText("");
		} else if(v == deleteSureImg){
			surePwdInput.setText("");
		}
	}
	
	private class ChangePwdTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return requestChangePwd(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(ModPwdActivity.this, null);
			super.onPreExecute();
		}
		
		protected Object requestChangePwd(String...params){
			// user input is escaped so it cannot alter the request XML
			String xmlData="<password-change><hzid>"+ShaoXingApp.locationDistrict+"</hzid><token>"+ShaoXingApp.locationCity+"</token><oldpas>"+TextUtils.htmlEncode(oldPwdInput.getText().toString())+"</oldpas><newpas>"+TextUtils.htmlEncode(newPwdInput.getText().toString())+"</newpas></password-change>";
			Object inputStream = null;
			try{
				String xml = ApiClient.postData(xmlData, ShaoXingApp.yyptBaseUrl, "utf-8");
				System.out.println("忘记密码=========="+xml);
				inputStream = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), BeSpeakBean.class);
			} catch(Exception e){
				e.printStackTrace();
			}
			// Null here means the request or parse failed. The caller then closes the loading
			// dialog and shows a failure tip.
			return inputStream;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// A null result gets the fixed failure tip. The separate non-null check below then
			// handles a parsed reply.
			if(result == null){
				DateUtil.showYueyuTip(ModPwdActivity.this, "密码修改失败，请稍后重试");
			}
			if(result != null){
				BeSpeakBean bean = (BeSpeakBean) result;
				if("true".equals(bean.getResult())){
					// The first &-separated part of the stored yuYueUser value is kept and the
					// rest is replaced with the new password and "true", so "u1&old&true" becomes
					// "u1&newpw&true". commit() writes synchronously before finish() runs.
					ShaoXingApp.preferencesEditor.putString("yuYueUser", ShaoXingApp.preferences.getString("yuYueUser", "").split("&")[0] + "&" + newPwdInput.getText().toString() + "&true").commit();
					finish();
				}
				// This line also runs after finish() on success, so the server's message is shown
				// whether or not the change took effect.
				DateUtil.showYueyuTip(ModPwdActivity.this, bean.getMessage());				
			}
		}
	}
}
