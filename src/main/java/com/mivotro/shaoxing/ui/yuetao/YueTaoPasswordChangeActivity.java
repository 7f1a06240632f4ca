/*
 * Changes the YueTao account password from a form with old, new and confirm fields. Each field has
 * a clear icon: it is visible only while the field has text, and tapping it empties the field.
 * Submit checks the trimmed fields in order and requires new and confirm to match. It then runs
 * ChangePasswordTask, which posts the stored user name and both passwords to modifyPwd.jsp and
 * parses the reply message. On the exact success message it clears the "yuetaologin" preference,
 * opens YueTaoLoginActivity and finishes this screen; other messages, or none, are shown as tips.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.HashMap;

public class YueTaoPasswordChangeActivity extends InitHeaderActivity implements View.OnClickListener{
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private ImageView clearOldImg;
	private ImageView clearNewImg;
	private ImageView clearConfirmImg;
	private LinearLayout inputLayout;
	
	private Button submitButton;
	/**
	 * Last message parsed from a server reply; it persists across requests.
	 */
	private String resultMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_passwordchange);
		initHeader("密码修改");
		initViews();
	}

	private void initViews(){
		// The input block's height and the submit button's height are design values scaled to the
		// screen through DimenUtil.
		inputLayout = (LinearLayout)findViewById(R.id.shuru_linear);
		((LinearLayout.LayoutParams)inputLayout.getLayoutParams()).height = DimenUtil.scaleHeight(440.0F);
		
		oldPwdEdit = (EditText)findViewById(R.id.old_edt);
		oldPwdEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		newPwdEdit = (EditText)findViewById(R.id.new_edt);
		newPwdEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		confirmPwdEdit = (EditText)findViewById(R.id.two_new_edt);
		confirmPwdEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		submitButton = (Button)findViewById(R.id.search_btn);
		submitButton.setTextSize(DimenUtil.scaleDensity(58.0F));
		((LinearLayout.LayoutParams)submitButton.getLayoutParams()).height = DimenUtil.scaleHeight(110.0F);
		
		submitButton.setOnClickListener(this);
		
		
		clearOldImg = (ImageView)findViewById(R.id.delete_img);
		clearNewImg = (ImageView)findViewById(R.id.delete_img1);
		clearConfirmImg = (ImageView)findViewById(R.id.delete_img2);
		
		clearOldImg.setOnClickListener(this);
		oldPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged also fires for setText("") from the clear icon, so clearing a
				// field hides its own icon. INVISIBLE keeps the icon's space in the layout.
				if(s.length()==0){
					clearOldImg.setVisibility(View.INVISIBLE);
				}else{
					clearOldImg.setVisibility(View.VISIBLE);
				}
			}
			
			// beforeTextChanged and afterTextChanged are left empty; they are required by the
			// TextWatcher interface.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		clearNewImg.setOnClickListener(this);
		newPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()==0){
					clearNewImg.setVisibility(View.INVISIBLE);
				}else{
					clearNewImg.setVisibility(View.VISIBLE);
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
		clearConfirmImg.setOnClickListener(this);
		confirmPwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()==0){
					clearConfirmImg.setVisibility(View.INVISIBLE);
				}else{
					clearConfirmImg.setVisibility(View.VISIBLE);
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
	@Override
	public void onClick(View v) {
		if(v == submitButton){
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String newPwd = newPwdEdit.getText().toString().trim();
			String confirmPwd = confirmPwdEdit.getText().toString().trim();
			// Checks run old, new, then confirm, and only the first empty field is reported.
			// Because of trim, a field of only spaces counts as empty.
			if(oldPwd.length()<=0){
				DateUtil.showYueyuTip(this, "旧密码不能为空");
			}else if(newPwd.length()<=0){
				DateUtil.showYueyuTip(this, "新密码不能为空");
			}else if(confirmPwd.length()<=0){
				DateUtil.showYueyuTip(this, "确认密码不能为空");
			}else if(newPwd==confirmPwd||newPwd.equals(confirmPwd)){
				new ChangePasswordTask().execute();
			}else{
				DateUtil.showYueyuTip(this, "两次密码不一样");
			}
		}else if(v == clearOldImg){
			oldPwdEdit.setText("");
		}else if(v == clearNewImg){
			newPwdEdit.setText("");
		}else if(v == clearConfirmImg){
			confirmPwdEdit.setText("");
		}
	}
	
	private class ChangePasswordTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			return requestChange(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoPasswordChangeActivity.this, null);
			super.onPreExecute();
		}
		
		protected String requestChange(String... params) {
			final String url = ShaoXingApp.ytkInterfaceUrl+"modifyPwd.jsp";
			HashMap<String, String> args = new HashMap<String, String>();
			// The account id comes from ShaoXingApp.ytkUserName, not from this form.
			args.put("phone", ShaoXingApp.ytkUserName);
			// The fields are read and trimmed again here, the same way the validation in onClick
			// read them.
			args.put("oldPassword", oldPwdEdit.getText().toString().trim());
			args.put("newPassword", newPwdEdit.getText().toString().trim());
			
			String jsonStr;
			try {
				jsonStr = HttpUtil.request(url, args, "utf-8");
				// Writes the raw server reply to standard output.
				System.out.println("修改密码========"+jsonStr);
				YueTaoPasswordChangeActivity.this.resultMsg = JsonUtil.parseMessage(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the request or parsing throws, this returns resultMsg as it was left, which is
			// null when no earlier call succeeded.
			return resultMsg;
		}
		
		protected void handleResult(String result) {
			LoadingDialog.dismiss();
			if (result != null) {
				// Only this exact message counts as success; any other text is shown to the user
				// as is.
				if(result.equals("个人密码修改成功！")){
					ShaoXingApp.preferencesEditor.putBoolean("yuetaologin", false);
					// commit writes the "yuetaologin" flag synchronously before the login screen
					// is started.
					ShaoXingApp.preferencesEditor.commit();
					Intent intent = new Intent(YueTaoPasswordChangeActivity.this,YueTaoLoginActivity.class);
					YueTaoPasswordChangeActivity.this.startActivity(intent);
					DateUtil.showYueyuTip(YueTaoPasswordChangeActivity.this, "密码修改成功,请重新登陆！");
					// finish removes this screen from the back stack, so pressing back on the
					// login screen does not return here.
					YueTaoPasswordChangeActivity.this.finish();
				}else{
					DateUtil.showYueyuTip(YueTaoPasswordChangeActivity.this, result);
				}
				
			} else {
				// A null result, meaning no parsed message, gets this generic tip asking the user
				// to check the phone number and old password.
				DateUtil.showYueyuTip(YueTaoPasswordChangeActivity.this, "修改密码异常，请检查手机号和原密码是否正确!");
			}
		}
	}
	
	
	
}
