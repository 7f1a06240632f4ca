/*
 * First registration step: collects an identity number, phone number and SMS code, can ask the
 * server to send that code, and passes all three on to RegisterThreeActivity. onClick validates
 * lengths locally, then either starts SendCodeTask or launches the next screen with card, phone
 * and code extras. SendCodeTask shows a loading dialog and posts an escaped passcode request on a
 * background thread. It then parses the reply into a BeSpeakBean and reports the outcome as a tip.
 * The code itself is not checked on this screen; it is only forwarded.
 */
package com.mivotro.shaoxing.ui.registration;

import android.content.Intent;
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

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.BeSpeakBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

/**
 * Registered as click listener for the get-code text, the next button and both clear icons;
 * onClick tells them apart by reference.
 */
public class RegisterOneActivity extends InitHeaderActivity implements View.OnClickListener {

	private EditText identityEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private ImageView deleteIdentityImg;
	private ImageView deletePhoneImg;
	private Button nextButton;
	private TextView getCodeText;
	private TextView firstHintText;
	private TextView secondHintText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_register1);
		initHeader("注册");
		initViews();
	}

	private void initViews() {
		firstHintText = (TextView) findViewById(R.id.view1);
		secondHintText = (TextView) findViewById(R.id.view2);
		identityEdit = (EditText) findViewById(R.id.register_identity);
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		codeEdit = (EditText) findViewById(R.id.register_code);
		getCodeText = (TextView) findViewById(R.id.register_getCode);
		nextButton = (Button) findViewById(R.id.register_next);
		deleteIdentityImg = (ImageView) findViewById(R.id.delete_img);
		deletePhoneImg = (ImageView) findViewById(R.id.delete2_img);
		// Only the identity and phone fields have clear icons; the code field has none.
		deleteIdentityImg.setOnClickListener(this);
		deletePhoneImg.setOnClickListener(this);
		applySizes();
		getCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void applySizes() {
		firstHintText.getLayoutParams().height = DimenUtil.scaleHeight(120);
		secondHintText.getLayoutParams().height = DimenUtil.scaleHeight(120);
		identityEdit.setTextSize(DimenUtil.scaleDensity(54));
		identityEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		phoneEdit.setTextSize(DimenUtil.scaleDensity(54));
		phoneEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		codeEdit.setTextSize(DimenUtil.scaleDensity(54));
		codeEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		getCodeText.setTextSize(DimenUtil.scaleDensity(54));
		getCodeText.getLayoutParams().height = DimenUtil.scaleHeight(120);
		nextButton.setTextSize(DimenUtil.scaleDensity(58));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110);
		// Attached after the views are found, so each clear icon follows its field's text from
		// here on, hidden with INVISIBLE when empty.
		identityEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deleteIdentityImg.setVisibility(View.INVISIBLE);
				} else {
					deleteIdentityImg.setVisibility(View.VISIBLE);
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
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deletePhoneImg.setVisibility(View.INVISIBLE);
				} else {
					deletePhoneImg.setVisibility(View.VISIBLE);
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
	public void onClick(View view) {
		if (view == getCodeText) {
			// The empty check is covered by the length check, so the rule is exactly 11 characters
			// of untrimmed text; this check accepts any 11 characters.
			if ("".equals(phoneEdit.getText().toString())
					|| phoneEdit.getText().toString().length() != 11) {
				DateUtil.showYueyuTip(this, "请输入正确的手机号码");
			} else {
				// SendCodeTask reads the phone field itself, so execute() gets no arguments.
				new SendCodeTask().execute();
			}
		} else if (view == nextButton) {
		    // Checks run in order and stop at the first failure: identity present, identity 15 or
		    // 18 characters after trimming, phone exactly 11 characters, code non-empty. For
		    // example, a 17-character identity shows the identity tip before the phone is looked
		    // at.
		    if ("".equals(identityEdit.getText().toString())) {
				DateUtil.showYueyuTip(this, "请输入身份证号");
			}else if(identityEdit.getText().toString().trim().length() != 18 && identityEdit.getText().toString().trim().length() != 15){
				DateUtil.showYueyuTip(this, "请填写正确的身份证");
		    } else if ("".equals(phoneEdit.getText().toString())
					|| phoneEdit.getText().toString().length() != 11) {
		    	DateUtil.showYueyuTip(this, "手机号错误，请输入正确的手机号");
		    } else if ("".equals(codeEdit.getText().toString())) {
		    	DateUtil.showYueyuTip(this, "请填写手机验证码");
		    } else {
			    Intent intent = new Intent(RegisterOneActivity.this,RegisterThreeActivity.class);
				// The extras carry the untrimmed text, so spaces that the trimmed length check
				// allowed are passed on as typed.
				intent.putExtra("card", identityEdit.getText().toString());
				intent.putExtra("phone", phoneEdit.getText().toString());
				intent.putExtra("code", codeEdit.getText().toString());
				// finish() is not called, so this screen stays in the back stack with its fields
				// filled.
				startActivity(intent);
			}
		} else if (view == deleteIdentityImg) {
			identityEdit.setText("");
		} else if (view == deletePhoneImg) {
			phoneEdit.setText("");
		}
	}
	
	/**
	 * Requests the SMS code off the UI thread; its Object result is a parsed BeSpeakBean or null.
	 */
	private class SendCodeTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return requestCode(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(RegisterOneActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Builds a passcode element holding sjhm from the phone field at run time; exceptions from
		 * posting or parsing are printed and yield null.
		 */
		protected Object requestCode(String... params) {
			// user input is escaped so it cannot alter the request XML
			String xmlString = "<passcode><sjhm>" + TextUtils.htmlEncode(phoneEdit.getText().toString()) + "</sjhm></passcode>";
			Object peopleBean = null;
			try {
				String result = ApiClient.postData(xmlString,
						ShaoXingApp.yyptBaseUrl, "utf-8");
				peopleBean = XmlParser.parse(
						new ByteArrayInputStream(result.getBytes()),
						BeSpeakBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return peopleBean;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if (result != null) {
				BeSpeakBean answerBean = (BeSpeakBean) result;
				// Only the literal "true" counts as sent; any other result and a null reply both
				// show the same retry tip.
				if ("true".equals(answerBean.getResult())) {
					DateUtil.showYueyuTip(RegisterOneActivity.this, "请注意查收手机信息");
				} else {
					DateUtil.showYueyuTip(RegisterOneActivity.this, "手机信息发送失败，请重试");
				}
			} else {
				DateUtil.showYueyuTip(RegisterOneActivity.this, "手机信息发送失败，请重试");
			}
		}

	}
	
}
