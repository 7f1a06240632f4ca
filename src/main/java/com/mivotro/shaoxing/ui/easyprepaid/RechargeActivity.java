/*
 * Takes a top-up amount typed by the user and checks that it lies between 10 and 499. If it does,
 * the amount is sent by SMS as CZ plus the typed text and is also submitted through
 * EasyChargeSender. On success the screen records EasyPrepaidApp.rechargeDone and
 * lastRechargeAmount, and BankActivity resets the first of these on its next create. A receiver
 * for "finsh_task", the same action AutoRechargeActivity uses, closes this screen; it is
 * registered in onCreate and removed in onDestroy.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;

/**
 * 易 充 值 - 充 值 （预存话费）
 * */

public class RechargeActivity extends Activity {

	private EditText numberEdit = null;
	private Button backButton = null;
	private Button okButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		numberEdit = (EditText) findViewById(R.id.recharge_number);
		okButton = (Button) findViewById(R.id.recharge_ok_btn);
		backButton = (Button) findViewById(R.id.recharge_back_btn);
		// setOnClickListener below makes the button clickable again, so this call does not stop
		// the Back button from working.
		backButton.setClickable(false);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String number = numberEdit.getText().toString();
				StringBuilder errorBuilder=new StringBuilder();
				if(number==null||number.equals("")){
					errorBuilder.append("充值金额不能为空!\n");
				}else{
					// Length is checked before parsing, so "5" and "1000" are rejected without
					// parseInt, while "600" passes this test and is caught by the range test.
					if(number.length()<2||number.length()>3){
						errorBuilder.append("您好，本服务单笔充值金额限额为10~499元!\n");
					}else{
						try {
							int amount=Integer.parseInt(number);
							if(amount>=500||amount<10){
								errorBuilder.append("您好，本服务单笔充值金额限额为10~499元!\n");
							}
						} catch (Exception e) {
							errorBuilder.append("您好，本服务单笔充值金额限额为10~499元整!\n");
							e.printStackTrace();
						}
					}
				}
				// Each failed check appends a message, so an empty builder means every check
				// passed. The typed text is sent rather than the parsed value, so "050" passes as
				// 50 but goes out as CZ050.
				if(errorBuilder.toString().trim().equals("")||errorBuilder==null){
					String sms = "CZ" + number;
					boolean sendSuccessed = false;
					try {
						SmsManager.getDefault().sendTextMessage("10086515", null, sms,
								PendingIntent.getBroadcast(RechargeActivity.this, 0, new Intent(), 0), null);
						EasyChargeSender.submitMobileOrder2(RechargeActivity.this, number);
						sendSuccessed = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (sendSuccessed) {
						okButton.setEnabled(false);
						ProgressHelper.showMessageDialog(RechargeActivity.this, 10, null);
						EasyPrepaidApp.rechargeDone=true;
						EasyPrepaidApp.lastRechargeAmount=number;
					} else {
						Toast.makeText(RechargeActivity.this, "短信发送失败!",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(RechargeActivity.this, errorBuilder.toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RechargeActivity.this.finish();
			}
		});

		IntentFilter finishFilter = new IntentFilter("finsh_task");
		registerReceiver(finishReceiver, finishFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			RechargeActivity.this.finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RechargeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
