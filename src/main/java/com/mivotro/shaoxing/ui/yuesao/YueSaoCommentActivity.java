/*
 * Runs a two-step booking form. On start, it asks the server for a session cookie and a param
 * value for the booking page given in the "com_url" extra. On submit, it posts the name, phone,
 * message and chosen date along with that cookie and param. Both requests run on background
 * threads that write results into fields and then send resultHandler message 0 (initial load) or 1
 * (submit). The handler, on the main thread, dismisses the loading dialog and then either disables
 * submit when the cookie or param is missing, or shows the reply in a dialog. onDestroy sets
 * destroyed so late results are dropped.
 */
package com.mivotro.shaoxing.ui.yuesao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;

import org.json.JSONObject;

public class YueSaoCommentActivity extends InitHeaderActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * comUrl, cookie, param and resultMsg are written by worker threads and read by the submit
	 * thread or the handler.
	 */
	private String comUrl;
	private String cookie;
	private String param;
	private String resultMsg;

	private Spinner yearSpinner;
	private Spinner monthSpinner;
	private Spinner daySpinner;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText leaveMessageEdit = null;

	private Button submitButton = null;

	/**
	 * Positions chosen in the three spinners; they index directly into YueSaoMainActivity's years,
	 * months and days arrays.
	 */
	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;

	/**
	 * Text shown in the reply dialog, set by SubmitThread on every path before it sends message 1.
	 */
	private String dialogMessage = null;

	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuesao_register);
		initHeader("月嫂预约");
		rightButton.setVisibility(View.GONE);

		initViews();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		resultHandler.removeCallbacksAndMessages(null);
		LoadingDialog.dismiss();
		super.onDestroy();
	}

	private void initViews() {

		// Sent to the server as "url" to select the booking page.
		comUrl = this.getIntent().getStringExtra("com_url");
		yearSpinner = (Spinner) this.findViewById(R.id.year_spinner);
		monthSpinner = (Spinner) this.findViewById(R.id.month_spinner);
		daySpinner = (Spinner) this.findViewById(R.id.day_spinner);

		submitButton = (Button) this.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);

		nameEdit = (EditText) this.findViewById(R.id.register_user_edt);
		phoneEdit = (EditText) this.findViewById(R.id.register_phone_edt);
		leaveMessageEdit = (EditText) this
				.findViewById(R.id.register_leaveMessage_edt);

		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, YueSaoMainActivity.years);
		yearAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, YueSaoMainActivity.months);
		monthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, YueSaoMainActivity.days);
		dayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		yearSpinner.setAdapter(yearAdapter);
		monthSpinner.setAdapter(monthAdapter);
		daySpinner.setAdapter(dayAdapter);
		yearSpinner.setOnItemSelectedListener(this);
		monthSpinner.setOnItemSelectedListener(this);
		daySpinner.setOnItemSelectedListener(this);

		// The dialog stays up until the handler receives message 0.
		LoadingDialog.showWithResource(this, R.string.string_loading);
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "dingYueSaoView");
				params.put("url", comUrl);
				try {
					String jsonData = HttpUtil.fetch(
							"http://wap.example/appWebServer/hangzhouzhuye/yueSao.jsp", params);
					JSONObject json = new JSONObject(jsonData);
					String resultCode = json.getString("resultCode");
					resultMsg = json.getString("resultMsg");
					// On any code other than "200", cookie and param stay null, so the handler
					// disables submit.
					if (resultCode.equals("200")) {
						cookie = json.getString("resultCookie");
						param = json.getJSONObject("resultContent").getString(
								"param");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request succeeded; the handler decides success from
				// cookie and param alone.
				resultHandler.sendEmptyMessage(0);
			}
		}.start();

	}

	/**
	 * Posts one booking using the form values captured at click time and the date indexes read
	 * when it runs.
	 */
	private class SubmitThread extends Thread {
		private String message = null;
		private String poster;
		private String contact;

		public SubmitThread(String poster, String contact, String message) {
			super();
			this.poster = poster;
			this.contact = contact;
			this.message = message;
		}

		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "dingYueSao");
			// The cookie and param from the initial load tie this submission to the session.
			params.put("cookieStr", cookie);
			params.put("poster", poster);
			params.put("contact", contact);
			// The spinners are backed by these same arrays, so the indexes stay within their
			// bounds.
			params.put("year", YueSaoMainActivity.years[yearIndex]);
			params.put("month", YueSaoMainActivity.months[monthIndex]);
			params.put("day", YueSaoMainActivity.days[dayIndex]);
			params.put("str", message);
			params.put("param", param);
			try {

				String jsonData = HttpUtil.fetch(
						"http://wap.example/appWebServer/hangzhouzhuye/yueSao.jsp", params);
				JSONObject json = new JSONObject(jsonData);
				String resultCode = json.getString("resultCode");
				resultMsg = json.getString("resultMsg");
				if (resultCode.equals("200")) {
					// On success, the newer cookie replaces the old one, and the dialog shows
					// resultContent.
					cookie = json.getString("resultCookie");
					dialogMessage = json.getString("resultContent");
				} else {
					dialogMessage = resultMsg;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A network or JSON failure still produces a dialog with a fixed failure text.
				dialogMessage = "提交失败!";
			}
			resultHandler.sendEmptyMessage(1);
		}
	}

	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (destroyed) {
				return;
			}
			LoadingDialog.dismiss();
			if (msg.what == 0) {
				// A null, empty or whitespace-only cookie or param means the session could not
				// start, so submit stops accepting clicks for this screen.
				if (cookie == null || cookie.trim().equals("") || param == null
						|| param.trim().equals("")) {
					submitButton.setClickable(false);
					Toast.makeText(YueSaoCommentActivity.this, "数据初始化失败!",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (msg.what == 1) {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(
						YueSaoCommentActivity.this);
				dialog.setTitle("信息提示");
				dialog.setMessage(TextUtil.nullToEmpty(dialogMessage));
				dialog.setPositiveButton("确 定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								dialogInterface.dismiss();
								// After the user acknowledges any reply, success or not, the
								// submit button stops accepting clicks.
								submitButton.setClickable(false);
							}
						});
				final AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			}
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Identifies the spinner by reference, because one listener serves all three.
		if (parent == yearSpinner) {
			yearIndex = position;
		} else if (parent == monthSpinner) {
			monthIndex = position;
		} else if (parent == daySpinner) {
			dayIndex = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With no selection, the index falls back to the first array entry.
		if (parent == yearSpinner) {
			yearIndex = 0;
		} else if (parent == monthSpinner) {
			monthIndex = 0;
		} else if (parent == daySpinner) {
			dayIndex = 0;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			String name = nameEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String leaveMessage = leaveMessageEdit.getText().toString().trim();
			// Checks run in order, and only the first failing field gets an error.
			if (name.length() <= 0) {
				nameEdit.setError("预订人不能为空!");
				return;
			}
			if (phone.length() <= 0) {
				phoneEdit.setError("手机号码不能为空!");
				return;
			}
			// Only length is checked: any entry of 11 or more characters passes. For example,
			// "12345" fails and "123456789012" passes.
			if (phone.length() < 11) {
				phoneEdit.setError("手机号码格式不正确!");
				return;
			}
			if (leaveMessage.length() <= 0) {
				leaveMessageEdit.setError("留言信息不能为空!");
				return;
			}
			// The dialog is dismissed by the handler when SubmitThread sends message 1.
			LoadingDialog.showWithResource(this, R.string.string_loading);

			new SubmitThread(name, phone, leaveMessage).start();
		}
	}
}
