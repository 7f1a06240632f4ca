/*
 * Lets the user pick an automatic top-up amount from a spinner and submit it by SMS, together with
 * an order call to EasyChargeSender. The spinner listener keeps selectedAmount in step with the
 * selection, and the OK handler reads it, treating 0 as no choice. A receiver registered in
 * onCreate and removed in onDestroy closes the screen when a "finsh_task" broadcast arrives, which
 * is the same action RechargeActivity listens for, so one broadcast closes both screens.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.shaoxing.ui.R;

/**
 * 易 充 值 - 预 约 自 动 续 充
 * */

public class AutoRechargeActivity extends Activity{

	private Button okButton=null;
	private Button backButton=null;
	private Spinner numberSpinner = null;
	/**
	 * Amount parsed from the current spinner item. It is 0 until an item is selected and after
	 * onNothingSelected, and the OK handler sends nothing while it is 0.
	 */
	private int selectedAmount=0;
	private TextView noticeText=null;
	private String[] amountOptions=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autorecharge);
		noticeText=(TextView)findViewById(R.id.autorecharge_notic);
		noticeText.getPaint().setFakeBoldText(true);
		okButton=(Button)findViewById(R.id.autorecharge_ok_btn);	
		backButton=(Button)findViewById(R.id.autorecharge_back_btn);
		numberSpinner=(Spinner)findViewById(R.id.autorecharge_number);
		amountOptions=this.getBaseContext().getResources().getStringArray(R.array.autorecharge_spinnerNumber);
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,amountOptions);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberSpinner.setAdapter(arrayAdapter);
		numberSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				String showString = adapterView.getItemAtPosition(position).toString();
				// Drops the first four characters and the last one and parses what is left. An
				// item must therefore hold only digits between those positions: a seven-character
				// item with 5 and 0 at indexes 4 and 5 gives 50, while any other text makes
				// parseInt throw NumberFormatException.
				selectedAmount=Integer.parseInt(showString.substring(4,showString.length()-1));
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				selectedAmount=0;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoRechargeActivity.this.finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StringBuilder errorBuilder=new StringBuilder();
				if(selectedAmount==0){
					errorBuilder.append("请选择自动充值金额!");
				}else{
					// With 30 selected, the message text is ZD30.
					String sms="ZD"+selectedAmount;
					boolean sendSuccessed=false;
					try {
						SmsManager.getDefault().sendTextMessage("10086515", null, sms,
								PendingIntent.getBroadcast(AutoRechargeActivity.this, 0, new Intent(), 0), null);
						EasyChargeSender.submitMobileOrder3(AutoRechargeActivity.this, selectedAmount+"");
						// Reached only if both the SMS send and the order submission return
						// without throwing; an exception from either leaves sendSuccessed false
						// and shows the failure toast.
						sendSuccessed=true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(sendSuccessed){
						// Disabling OK after a send stops this screen from submitting the amount a
						// second time.
						okButton.setEnabled(false);
						ProgressHelper.showMessageDialog(AutoRechargeActivity.this,10,null);
					}else{
						Toast.makeText(AutoRechargeActivity.this, "短信发送失败!", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
		IntentFilter finishFilter=new IntentFilter("finsh_task");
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

			AutoRechargeActivity.this.finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			AutoRechargeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
