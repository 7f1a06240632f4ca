/*
 * Collects the final registration details and submits them. On creation it reads the identity
 * number, phone and passcode passed in the intent, scales the form and runs QueryInfoTask. That
 * task posts a basic-query XML request and, when the server answers "true", pre-fills the name and
 * card number and stops them being edited by touch. Each editable field shows its clear icon only
 * while it has text. The next button checks the form, sets cardType from the card number's length
 * and runs RegisterTask, which posts a register XML request and on success opens LoginActivity.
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
import com.mivotro.shaoxing.entity.yuyue.RegisterBean;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RegisterThreeActivity extends InitHeaderActivity implements View.OnClickListener {

	private TextView spacerTop;
	private TextView spacerBottom;
	private EditText nameEdit;
	private TextView identityText;
	private TextView phoneText;

	private EditText cardEdit;
	private EditText pwdEdit;
	private EditText sureEdit;
	private EditText userNameEdit;
	private Button nextButton;

	/**
	 * Intent extra "card"; it is shown in identityText and sent as zjhm in both requests.
	 */
	private String cardNo;
	private String phoneNum;
	/**
	 * Intent extra "code"; it is sent only as the passcode of the register request.
	 */
	private String code;
	/**
	 * Set by onClick just before RegisterTask starts and sent by submitRegistration as klx: 0 for
	 * a 9-character card number, 2 for a 13-character one.
	 */
	private int cardType;
	/**
	 * Clear icons, one per editable field; each is visible only while its field has text and
	 * empties that field when tapped.
	 */
	private ImageView deleteNameImg;
	private ImageView deleteCardImg;
	private ImageView deletePwdImg;
	private ImageView deleteSureImg;
	private ImageView deleteUserNameImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_reg_register3);
		initHeader("注册");
		initViews();
	}

	private void initViews() {
		// The extras are read before either task starts, because both tasks build their XML from
		// these fields.
		cardNo = getIntent().getStringExtra("card");
		phoneNum = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		spacerTop = (TextView) findViewById(R.id.view1);
		spacerBottom = (TextView) findViewById(R.id.view2);
		nameEdit = (EditText) findViewById(R.id.register3_name);
		identityText = (TextView) findViewById(R.id.register3_identity);
		phoneText = (TextView) findViewById(R.id.register3_phone);

		cardEdit = (EditText) findViewById(R.id.register3_card);
		pwdEdit = (EditText) findViewById(R.id.register3_pwd);
		sureEdit = (EditText) findViewById(R.id.register3_sure);
		userNameEdit = (EditText) findViewById(R.id.yonghu_name);
		nextButton = (Button) findViewById(R.id.register3_next);

		deleteNameImg = (ImageView) findViewById(R.id.deletename_img);
		deleteCardImg = (ImageView) findViewById(R.id.deletecard_img);
		deletePwdImg = (ImageView) findViewById(R.id.deletepwd_img);
		deleteSureImg = (ImageView) findViewById(R.id.deletesure_img);
		deleteUserNameImg = (ImageView) findViewById(R.id.deleteyonghu_img);

		identityText.setText(cardNo);
		phoneText.setText(phoneNum);

		applyLayoutSizes();
		nextButton.setOnClickListener(this);

		deleteNameImg.setOnClickListener(this);
		deleteCardImg.setOnClickListener(this);
		deletePwdImg.setOnClickListener(this);
		deleteSureImg.setOnClickListener(this);
		deleteUserNameImg.setOnClickListener(this);

		// Started last, so every view and extra is already set when the result arrives to fill
		// nameEdit and cardEdit.
		new QueryInfoTask().execute();
	}

	private void applyLayoutSizes() {
		spacerTop.getLayoutParams().height = DimenUtil.scaleHeight(120);
		spacerBottom.getLayoutParams().height = DimenUtil.scaleHeight(120);

		nameEdit.setTextSize(DimenUtil.scaleDensity(54));
		nameEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);

		identityText.setTextSize(DimenUtil.scaleDensity(54));
		identityText.getLayoutParams().height = DimenUtil.scaleHeight(120);

		phoneText.setTextSize(DimenUtil.scaleDensity(54));
		phoneText.getLayoutParams().height = DimenUtil.scaleHeight(120);

		cardEdit.setTextSize(DimenUtil.scaleDensity(54));
		cardEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);

		pwdEdit.setTextSize(DimenUtil.scaleDensity(54));
		pwdEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);

		sureEdit.setTextSize(DimenUtil.scaleDensity(54));
		sureEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);

		userNameEdit.setTextSize(DimenUtil.scaleDensity(54));
		userNameEdit.getLayoutParams().height = DimenUtil.scaleHeight(120);

		nextButton.setTextSize(DimenUtil.scaleDensity(58));
		nextButton.getLayoutParams().height = DimenUtil.scaleHeight(110);

		// onTextChanged sees the field's whole new text, so a length of zero means the field was
		// just emptied, including by a clear icon's setText("").
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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

		userNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deleteUserNameImg.setVisibility(View.INVISIBLE);
				} else {
					deleteUserNameImg.setVisibility(View.VISIBLE);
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

		cardEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deleteCardImg.setVisibility(View.INVISIBLE);
				} else {
					deleteCardImg.setVisibility(View.VISIBLE);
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

		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deletePwdImg.setVisibility(View.INVISIBLE);
				} else {
					deletePwdImg.setVisibility(View.VISIBLE);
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

		sureEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					deleteSureImg.setVisibility(View.INVISIBLE);
				} else {
					deleteSureImg.setVisibility(View.VISIBLE);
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
		if (v == nextButton) {
			// Empty checks come first, then the password match, then the card length; only one tip
			// is shown, for the first rule that fails.
			if (!("".equals(nameEdit.getText().toString()))
					&& !("".equals(pwdEdit.getText().toString()))
					&& !("".equals(cardEdit.getText().toString()))
					&& !("".equals(sureEdit.getText().toString()))) {
				// The password and its confirmation must match exactly, including any spaces.
				if (pwdEdit.getText().toString()
						.equals(sureEdit.getText().toString())) {
					// The card type is derived from the card number length
					if (cardEdit.getText().toString().split(" ")[0].length() == 9) {
						// Only the text before the first space is measured, because QueryInfoTask
						// appends a space and a card label: "123456789 社保卡" splits to "123456789",
						// length 9, so cardType is 0; a 13-character number gives 2, and any other
						// length shows a tip without submitting.
						cardType = 0;
						new RegisterTask().execute();
					} else if (cardEdit.getText().toString().split(" ")[0].length() == 13) {
						cardType = 2;
						new RegisterTask().execute();
					} else {
						DateUtil.showYueyuTip(RegisterThreeActivity.this, "卡号错误，请重新输入！");
					}

				} else {
					DateUtil.showYueyuTip(RegisterThreeActivity.this, "两次密码输入不一致，请重新输入！");
				}
			} else {
				DateUtil.showYueyuTip(RegisterThreeActivity.this, "请输入正确信息");
			}
		} else if (v == deleteNameImg) { // 删除姓名
			// Clearing the text fires that field's TextWatcher, which hides the icon again.
			nameEdit.setText("");
		} else if (v == deleteCardImg) { // 删除卡号
			cardEdit.setText("");
		} else if (v == deletePwdImg) { // 删除密码
			pwdEdit.setText("");
		} else if (v == deleteSureImg) { // 删除确认密码
			sureEdit.setText("");
		} else if (v == deleteUserNameImg) { // 删除用户名
			userNameEdit.setText("");
		}
	}

	/**
	 * Encodes XML-special characters with TextUtils.htmlEncode; a null value comes back as null
	 * rather than throwing.
	 */
	private static String escapeXml(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/**
	 * Started once from initViews; it shows the loading dialog before the request and dismisses it
	 * when the result arrives.
	 */
	private class QueryInfoTask extends AsyncTask<String, android.R.integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return requestInfo(params);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(RegisterThreeActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Any failure in the post or the parse, including a null response, is caught and printed,
		 * and the method then returns null.
		 */
		protected Object requestInfo(String... params) {
			Object obj = null;
			String xml = "<basic-query>" + "<zjhm>" + escapeXml(cardNo) + "</zjhm>"
					+ "<sjhm>" + escapeXml(phoneNum) + "</sjhm>"
					+ "<passcode></passcode>"
					+ "</basic-query>";
			try {
				String Newsinfo = ApiClient.postData(xml, ShaoXingApp.yyptBaseUrl, "utf-8");
				// String.getBytes uses the platform default charset, which on Android is UTF-8.
				InputStream is = new ByteArrayInputStream(Newsinfo.getBytes());
				obj = XmlParser.parse(is, RegisterBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// A null result leaves both fields unchanged and still editable.
			if ((result != null)) {
				RegisterBean rBean = (RegisterBean) result;
				if ("true".equals(rBean.getResult())) {
					nameEdit.setText(rBean.getXm());
					// A space and a label are appended so that onClick can recover the bare number
					// with split(" ")[0]; a trimmed length of 9 gets one label and every other
					// length gets the other.
					if (rBean.getKh().trim().length() == 9) {
						cardEdit.setText(rBean.getKh() + " 社保卡");
					}else{
						cardEdit.setText(rBean.getKh() + " 健康卡");
					}
					// With touch focus turned off, the pre-filled name and card cannot be tapped
					// into and changed.
					nameEdit.setFocusableInTouchMode(false);
					cardEdit.setFocusableInTouchMode(false);
				} else {
					// Any reply other than "true" clears both fields and makes them editable, so
					// the user enters them by hand.
					nameEdit.setText("");
					cardEdit.setText("");
					nameEdit.setFocusableInTouchMode(true);
					cardEdit.setFocusableInTouchMode(true);
				}
			}

		}

	}

	/**
	 * Started only from onClick after the form passes its checks; unlike QueryInfoTask it shows no
	 * loading dialog.
	 */
	private class RegisterTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected Object doInBackground(String... params) {
			return submitRegistration(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object submitRegistration(String... params) {
			Object obj = null;
			// The values are read from the views when the request is built. The card number is cut
			// at its first space to drop the label that QueryInfoTask added, and jzdz is always
			// sent empty.
			String xml = "<register>" + "<yhm>"
					+ TextUtils.htmlEncode(userNameEdit.getText().toString()) + "</yhm>" + "<mm>"
					+ TextUtils.htmlEncode(pwdEdit.getText().toString()) + "</mm>" + "<xm>"
					+ TextUtils.htmlEncode(nameEdit.getText().toString()) + "</xm>" + "<zjhm>"
					+ escapeXml(cardNo) + "</zjhm>" + "<kh>"
					+ TextUtils.htmlEncode(cardEdit.getText().toString().split(" ")[0]) + "</kh>" + "<klx>"
					+ cardType + "</klx>" + "<sjhm>" + escapeXml(phoneNum) + "</sjhm>"
					+ "<jzdz>" + "</jzdz>" + "<passcode>" + escapeXml(code)
					+ "</passcode>" + "</register>";

			try {
				String Newsinfo = ApiClient.postData(xml, ShaoXingApp.yyptBaseUrl, "utf-8");
				InputStream is = new ByteArrayInputStream(Newsinfo.getBytes());
				obj = XmlParser.parse(is, BeSpeakBean.class);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result means the request or the parse failed; a parsed reply that is not
			// "true" shows the server's own message instead.
			if ((result != null)) {
				BeSpeakBean bsBean = (BeSpeakBean) result;

				if ("true".equals(bsBean.getResult())) {
					DateUtil.showYueyuTip(RegisterThreeActivity.this, "恭喜您！注册成功！");
					Intent intent = new Intent(RegisterThreeActivity.this, LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
					// LoginActivity in the task, so the registration screens leave the back stack
					// when one is already open.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					DateUtil.showYueyuTip(RegisterThreeActivity.this,
							bsBean.getMessage());
				}

			} else {
				DateUtil.showYueyuTip(RegisterThreeActivity.this, "注册失败，请稍后重试！");
			}
		}

	}
}
