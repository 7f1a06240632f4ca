/*
 * Binds a debit card number for SMS top-up: the typed number is sent by SMS as KT followed by the
 * number and is also submitted through EasyChargeSender. The screen resets
 * EasyPrepaidApp.rechargeDone on every create and sets EasyPrepaidApp.bankBound after a send that
 * did not throw, so these static flags carry this screen's outcome. A receiver on the
 * "finsh_task_bank" action closes the screen; it is registered in onCreate and removed in
 * onDestroy.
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
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;

/**
 * 易 充 值 - 绑 定 借 记 卡  
 */
public class BankActivity extends Activity {

	private Button backButton=null;
	private Button okButton=null;
	private TextView noticeText=null;
	private EditText numberEdit=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank);
		
		// Reset each time this screen is created, so a recharge flagged earlier by
		// RechargeActivity is cleared before a card is bound.
		EasyPrepaidApp.rechargeDone=false;
		
		TextView contentTitle=(TextView)findViewById(R.id.bank_content1_txt);
		contentTitle.getPaint().setFakeBoldText(true);
		TextView content=(TextView)findViewById(R.id.bank_content2_txt);
		String htmlString = "<font color=\"#00000000\">　　支持银行：</font>支持工商银行、建设银行、农业银行、邮政储蓄、广发银行、民生银行、光大银行的借记卡，后期更新敬请关注!";
        content.setText(Html.fromHtml(htmlString));
		noticeText=(TextView)findViewById(R.id.bank_notic);
		noticeText.getPaint().setFakeBoldText(true);
		backButton=(Button)findViewById(R.id.bank_back_imgbtn);
		okButton=(Button)findViewById(R.id.bank_ok_imgbtn);
		numberEdit=(EditText)findViewById(R.id.bank_number_edit);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BankActivity.this.finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cardNumber = numberEdit.getText().toString();
				// Only blankness is checked, and any non-blank text is sent as typed: " 1234" goes
				// out as "KT 1234", keeping its leading space.
				if (cardNumber != null && !cardNumber.trim().equals("")) {
					String sms = "KT" + cardNumber;
					boolean sendSuccessed = false;
					try {
						SmsManager.getDefault().sendTextMessage("10086515", null, sms,
								PendingIntent.getBroadcast(BankActivity.this, 0, new Intent(), 0), null);
						EasyChargeSender.submitMobileOrder1(BankActivity.this,
								cardNumber);
						sendSuccessed = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (sendSuccessed) {
						EasyPrepaidApp.bankBound = true;
						okButton.setEnabled(false);
						// The 30 passed here matches the 30 seconds quoted in the message shown
						// with it.
						ProgressHelper.showMessageDialog(BankActivity.this, 30,
								"正为您开通短信易充值服务，此过程大约需要30秒，请耐心等待。");
					} else {
						Toast.makeText(BankActivity.this, "短信发送失败!",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(BankActivity.this, R.string.bank_number_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		IntentFilter finishFilter=new IntentFilter("finsh_task_bank");
		registerReceiver(finishReceiver, finishFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
	
	private BroadcastReceiver finishReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			BankActivity.this.finish();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly. super.onKeyDown is never called for any key, and
		// false marks every event as not handled here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			BankActivity.this.finish();
		}
		return false;
	}
	
	
}
