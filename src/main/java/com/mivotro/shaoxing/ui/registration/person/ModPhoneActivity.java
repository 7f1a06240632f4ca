/*
 * Lets the user change the registered phone number in two server round trips. The get-code link
 * posts the new number to request a passcode, and the next button posts the number with that
 * passcode to apply the change. onCreate inflates the layout and sets the header, then calls
 * initViews, which finds the views, wires the clicks and scales sizes through adjustLayout. Each
 * click starts an AsyncTask that shows the loading dialog, posts an XML body to
 * ShaoXingApp.yyptBaseUrl in the background, parses the reply into a BeSpeakBean and reports the
 * outcome as a tip. Both tasks read the input fields directly when they run.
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
import android.widget.TextView;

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
 * 手机号修改页面
 */
public class ModPhoneActivity extends InitHeaderActivity implements View.OnClickListener{

	/**
	 * These two views are only resized in adjustLayout and are not read anywhere else.
	 */
	private TextView headerTop, headerBottom;
	private EditText newPhoneInput, codeInput;
	private TextView getCodeText;
	private Button nextButton;
	/**
	 * Tapping this icon clears the new-number field, and a TextWatcher shows the icon only while
	 * that field holds text.
	 */
	private ImageView deleteImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_person_modphone);
		initHeader("手机号修改");
		initViews();
	}
	
	private void initViews(){
		headerTop = (TextView) findViewById(R.id.view1);
		headerBottom = (TextView) findViewById(R.id.view2);
		newPhoneInput = (EditText) findViewById(R.id.modphone_newphone);
		codeInput = (EditText) findViewById(R.id.modphone_code);
		getCodeText = (TextView) findViewById(R.id.modphone_getCode);
		nextButton = (Button) findViewById(R.id.modphone_next);
		deleteImg = (ImageView) findViewById(R.id.delete_img);
		deleteImg.setOnClickListener(this);
		// adjustLayout dereferences every field found above and attaches the watcher that toggles
		// deleteImg, so it must run after all the lookups.
		adjustLayout();
		getCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	private void adjustLayout(){
		// Every row is scaled from the same 120-unit height through DimenUtil so the rows line up,
		// while text uses 54 units and the button uses 58.
		headerTop.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		headerBottom.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		newPhoneInput.setTextSize(DimenUtil.scaleDensity(54.0F));
		newPhoneInput.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		codeInput.setTextSize(DimenUtil.scaleDensity(54.0F));
		codeInput.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		getCodeText.setTextSize(DimenUtil.scaleDensity(54.0F));
		getCodeText.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		nextButton.setTextSize(DimenUtil.scaleDensity(58.0F));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		newPhoneInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The icon hides whenever the field empties, whether from typing or from the
				// setText("") in onClick. INVISIBLE keeps its space, so the row does not shift.
				if(arg0.length() == 0){
					deleteImg.setVisibility(View.INVISIBLE);
				} else{
					deleteImg.setVisibility(View.VISIBLE);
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
		// Requesting a code does not check the number first, so an empty field is still posted.
		if(v == getCodeText){
			new GetCodeTask().execute();
		} else if(v == nextButton){			
			// Only exactly empty fields are rejected here, so text made only of spaces is still
			// sent to the server.
			if("".equals(newPhoneInput.getText().toString()) || "".equals(codeInput.getText().toString())){
				DateUtil.showYueyuTip(this, "请输入以上信息");				
			} else{
				new ModifyPhoneTask().execute();
			}
		} else if(v == deleteImg){
			newPhoneInput.setText("");
		}
	}
	
	private class GetCodeTask extends AsyncTask<String, Integer, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return requestCode(params);
		}

		@Override
		protected void onPreExecute() {
			// Both tasks use the same static LoadingDialog, and each onPostExecute dismisses it
			// whatever the outcome.
			LoadingDialog.showLoading(ModPhoneActivity.this, null);
			super.onPreExecute();
		}
		
		/**
		 * Returns null on any network or parse failure. onPostExecute then closes the dialog
		 * and shows a failure tip.
		 */
		protected Object requestCode(String...params){
			// user input is escaped so it cannot alter the request XML
			String xmlData="<passcode><sjhm>"+TextUtils.htmlEncode(newPhoneInput.getText().toString())+"</sjhm><hzid>"+ShaoXingApp.locationDistrict+"</hzid></passcode>";
			Object inputStream = null;
			try{
				String xml = ApiClient.postData(xmlData, ShaoXingApp.yyptBaseUrl, "utf-8");
				System.out.println("xmldata==========="+xml);
				// If postData throws, returns null or the reply fails to parse, control falls into
				// the catch and the task yields null.
				inputStream = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), BeSpeakBean.class);
			} catch(Exception e){
				e.printStackTrace();
			}
			return inputStream;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if(result != null){
				BeSpeakBean bean = (BeSpeakBean) result;
				// Only a result of "true" shows a tip, and any other parsed reply just closes the
				// dialog with no message.
				if("true".equals(bean.getResult())){
					DateUtil.showYueyuTip(ModPhoneActivity.this, "请注意查收手机信息");
				}
			} else{
				DateUtil.showYueyuTip(ModPhoneActivity.this, "手机信息发送失败，请重试");
			}
		}
		
	}
	
	private class ModifyPhoneTask extends AsyncTask<String, Void, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return requestModifyPhone(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(ModPhoneActivity.this, null);
			super.onPreExecute();
		}
		
		protected Object requestModifyPhone(String...params){
			// user input is escaped so it cannot alter the request XML
			String xmlData="<person-update><hzid>"+ShaoXingApp.locationDistrict+"</hzid><token>"+ShaoXingApp.locationCity+"</token><sjhm>"+TextUtils.htmlEncode(newPhoneInput.getText().toString())+"</sjhm><passcode>"+TextUtils.htmlEncode(codeInput.getText().toString())+"</passcode></person-update>";
			Object inputStream = null;
			try{
				String xml = ApiClient.postData(xmlData, ShaoXingApp.yyptBaseUrl, "utf-8");
				System.out.println("xmldata==========="+xml);
				inputStream = XmlParser.parse(new ByteArrayInputStream(xml.getBytes()), BeSpeakBean.class);
			} catch(Exception e){
				e.printStackTrace();
			}
			return inputStream;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if(result != null){
				BeSpeakBean bean = (BeSpeakBean) result;
				// On a "true" result the activity finishes and the tip below is still shown. For
				// any other result the server's own message appears and the page stays open.
				if("true".equals(bean.getResult())){
					finish();
				}
				DateUtil.showYueyuTip(ModPhoneActivity.this, bean.getMessage());
			} else{
				DateUtil.showYueyuTip(ModPhoneActivity.this, "修改失败，请检查网络后重试");
			}
		}
		
	}
}
