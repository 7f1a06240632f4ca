/*
 * Collects a name, identity number and phone number and asks the server to send a reset password
 * to that phone. Text watchers show each clear icon only while its field has text. onClick either
 * clears a field or, when all three fields are non-empty, starts ResetPasswordTask. That task
 * shows a loading dialog and posts an escaped XML request to ShaoXingApp.yyptBaseUrl on a
 * background thread. It parses the reply into a ForgetBean and, back on the UI thread, dismisses
 * the dialog and shows a success tip, the server's message or a failure tip.
 */
package com.mivotro.shaoxing.ui.registration;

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
import com.mivotro.shaoxing.entity.yuyue.ForgetBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;

/**
 * Registered as the click listener for the button and all three clear icons, so onClick tells them
 * apart by comparing view references.
 */
public class ForgetActivity extends InitHeaderActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText identityEdit;
	private EditText phoneEdit;
	private ImageView deleteNameImg;
	private ImageView deleteIdentityImg;
	private ImageView deletePhoneImg;
	private Button nextButton;
	private TextView firstHintText;
	private TextView secondHintText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_forget);
		initHeader("重置密码");
		// initViews must run after setContentView because every findViewById call in it looks up
		// views in the inflated layout.
		initViews();
	}

	private void initViews() {
		firstHintText = (TextView) findViewById(R.id.view1_txt);
		secondHintText = (TextView) findViewById(R.id.view2_txt);
		nameEdit = (EditText) findViewById(R.id.forget_name);
		identityEdit = (EditText) findViewById(R.id.forget_identity);
		phoneEdit = (EditText) findViewById(R.id.forget_phone);
		deleteNameImg = (ImageView) findViewById(R.id.deletename_img);
		deleteIdentityImg = (ImageView) findViewById(R.id.deleteidentity_img);
		deletePhoneImg = (ImageView) findViewById(R.id.deletephone_img);
		nextButton = (Button) findViewById(R.id.forget_next);
		
		nextButton.setOnClickListener(this);
		deleteNameImg.setOnClickListener(this);
		deleteIdentityImg.setOnClickListener(this);
		deletePhoneImg.setOnClickListener(this);
		
		// applySizes dereferences the fields assigned above, so it has to come after them.
		applySizes();
	}
	
	/**
	 * Replaces layout heights and text sizes with values from DimenUtil's scale helpers, then
	 * attaches one watcher per field; only text changes made after this point move the clear
	 * icons.
	 */
	private void applySizes() {
		firstHintText.getLayoutParams().height = DimenUtil.scaleHeight(120);
		secondHintText.getLayoutParams().height = DimenUtil.scaleHeight(120);
		nameEdit.setTextSize(DimenUtil.scaleDensity(54));
		nameEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		identityEdit.setTextSize(DimenUtil.scaleDensity(54));
		identityEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		phoneEdit.setTextSize(DimenUtil.scaleDensity(54));
		phoneEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);
		nextButton.setTextSize(DimenUtil.scaleDensity(58));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110);
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text hides the icon with INVISIBLE rather than GONE, so the icon keeps its
				// space and the row does not shift.
				if (s.length() == 0) {
					deleteNameImg.setVisibility(View.INVISIBLE);
				} else {
					deleteNameImg.setVisibility(View.VISIBLE);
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
		if (view == nextButton) {
			// Only exactly empty text blocks the request; there is no length or format rule here,
			// and the text is sent untrimmed as typed.
			if ("".equals(nameEdit.getText().toString())
					|| "".equals(identityEdit.getText().toString())
					|| "".equals(phoneEdit.getText().toString())) {
				DateUtil.showYueyuTip(this, "请输入正确信息");
			} else {
				// ResetPasswordTask reads the three fields itself, so execute() is called with no
				// arguments.
				new ResetPasswordTask().execute();
			}
		} else if (view == deleteNameImg) {
			// Clearing the text fires this field's watcher, which then hides the icon that was
			// just tapped.
			nameEdit.setText("");
		} else if (view == deleteIdentityImg) {
			identityEdit.setText("");
		} else if (view == deletePhoneImg) {
			phoneEdit.setText("");
		}
	}

	/**
	 * Runs the reset request off the UI thread; its Object result is either a parsed ForgetBean or
	 * null.
	 */
	private class ResetPasswordTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return requestReset(params);
		}

		@Override
		protected void onPreExecute() {
			// The dialog opened here is dismissed only in onPostExecute, so it covers the whole
			// request.
			LoadingDialog.showLoading(ForgetActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Builds a password-forget element holding xm, sfzh and sjhm from the name, identity and
		 * phone fields. Any exception from posting or parsing is printed and swallowed, leaving
		 * null, so a network failure and an unparsable reply reach onPostExecute the same way.
		 */
		protected Object requestReset(String... params) {
			// user input is escaped so it cannot alter the request XML
			String xmlString = "<password-forget><xm>"
					+ TextUtils.htmlEncode(nameEdit.getText().toString()) + "</xm>" + "<sfzh>"
					+ TextUtils.htmlEncode(identityEdit.getText().toString()) + "</sfzh>"
					+ "<sjhm>" + TextUtils.htmlEncode(phoneEdit.getText().toString()) + "</sjhm>" + "</password-forget>";
			Object forgetBean = null;
			try {
				String result = ApiClient.postData(xmlString,
						ShaoXingApp.yyptBaseUrl, "utf-8");
				forgetBean = XmlParser.parse(
						new ByteArrayInputStream(result.getBytes()),
						ForgetBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return forgetBean;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if (result != null) {
				ForgetBean forgetBean = (ForgetBean) result;
				// Success is the literal string "true"; any other value, including null, shows
				// whatever message the server returned.
				if ("true".equals(forgetBean.getResult())) {
					DateUtil.showYueyuTip(ForgetActivity.this, "重置密码已发送至您手机，请注意查收！");
				}else{
					DateUtil.showYueyuTip(ForgetActivity.this, forgetBean.getMessage());
				}
			} else {
				// A null result means the request or parsing threw, so a generic retry tip is
				// shown.
				DateUtil.showYueyuTip(ForgetActivity.this, "重置密码失败，请稍后重试");
			}
		}

	}
}
