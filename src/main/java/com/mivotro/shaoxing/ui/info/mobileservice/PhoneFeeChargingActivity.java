/*
 * Shows five images that open a recharge page, show one of three menus, or follow a microblog
 * account. The follow path checks the network, reads a saved token and its expiry from the "first"
 * preferences, and either asks WeiboShare to authorize or calls createFriendship on a background
 * thread. That thread reports back only through messageHandler, whose codes become toasts on the
 * UI thread.
 */
package com.mivotro.shaoxing.ui.info.mobileservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.NetworkUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.easyprepaid.DatabaseHelper;
import com.mivotro.shaoxing.ui.easyprepaid.EasyPrepaidApp;
import com.mivotro.shaoxing.ui.easyprepaid.RechargeActivity;
import com.mivotro.shaoxing.ui.easyprepaid.SmsReceive;
import com.mivotro.shaoxing.ui.easyprepaid.TheEndActivity;
import com.mivotro.shaoxing.ui.easyprepaid.WeiboShare;
import com.mivotro.shaoxing.view.PrepaidQueryMenu;
import com.mivotro.shaoxing.view.RechargeMenu;
import com.mivotro.shaoxing.view.VoiceRechargeMenu;

/**
 * 话费充值
 * 
 */
public class PhoneFeeChargingActivity extends InitHeaderActivity  implements View.OnClickListener{
	
	private ImageView leftDownPicture;
	private ImageView leftUpPicture;
	private ImageView rightDownPicture;
	private ImageView rightUpPicture;
	private ImageView middlePicture;
	
	private TextView   balanceText;
	

	/**
	 * Runs on the UI thread that created it, so the worker thread in startCharge shows results
	 * only by posting codes: 0x01 when the follow call returned nothing, 0x02 when it returned a
	 * body, and 0x03 to open TheEndActivity and finish this screen.
	 */
	private Handler messageHandler = new Handler(){
		public void handleMessage(Message message){
			super.handleMessage(message);
			if(message.what == 0x01){
				Toast.makeText(PhoneFeeChargingActivity.this, "已经添加关注!", Toast.LENGTH_LONG).show();
			}else if(message.what == 0x02){
				Toast.makeText(PhoneFeeChargingActivity.this, "关注成功!", Toast.LENGTH_LONG).show();
			}else if(message.what == 0x03){
				Intent intent = new Intent(PhoneFeeChargingActivity.this ,TheEndActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
	};
	private SmsReceive smsReceiver = null;
	private DatabaseHelper prepaidManager = null;
	private BroadcastReceiver balanceReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			balanceText.setText(EasyPrepaidApp.lastPhoneNumber);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mobile_feechongzhi);
		initHeader("易充值");
		initViews();
		
		
	}
	
	/**
	 * Looks up the five image views and registers this activity as their click listener, so
	 * onClick can tell them apart by view id.
	 */
	private void initViews(){

		leftDownPicture = (ImageView) findViewById(R.id.iv_leftdownpicture); 
		leftDownPicture.setOnClickListener(this);
		leftUpPicture = (ImageView) findViewById(R.id.iv_leftuppicture);
		leftUpPicture.setOnClickListener(this);
		rightDownPicture = (ImageView) findViewById(R.id.iv_rightdownpicture);
		rightDownPicture.setOnClickListener(this);
		rightUpPicture = (ImageView) findViewById(R.id.iv_rightuppicture);
		rightUpPicture.setOnClickListener(this);
		middlePicture = (ImageView) findViewById(R.id.iv_middlepicture);
		middlePicture.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The middle image calls showTipDialog, which shows RechargeMenu; the upper right calls
		// showNoticeDialog for PrepaidQueryMenu; the lower left calls showHintDialog for
		// VoiceRechargeMenu. Each helper builds a new menu on every tap.
		switch (v.getId()) {
		case R.id.iv_leftuppicture:
			openRecharge(this);
			break;
		case R.id.iv_rightuppicture:
			showNoticeDialog(this);
			break;
		case R.id.iv_leftdownpicture:
			showHintDialog(this);
			break;
		case R.id.iv_rightdownpicture:
			startCharge();
			break;
		case R.id.iv_middlepicture:
			showTipDialog(this);
			break;
		}
	}
	public void openRecharge(Context context) {
		Intent intent = new Intent();
		intent.setClass(this, RechargeActivity.class);
		startActivity(intent);
	}

	public void showTipDialog(Context context) {
		RechargeMenu rm = new RechargeMenu(context);
		rm.show2();
	}

	public void showNoticeDialog(Context context) {
		PrepaidQueryMenu pqm = new PrepaidQueryMenu(context);
		pqm.show2();
	}

	public void showHintDialog(Context context) {
		VoiceRechargeMenu vrm = new  VoiceRechargeMenu(context);
		vrm.show2();

	}
	/**
	 * 关注微博
	 */
	public void startCharge() {
		// 检查网络是否畅通
		if(!NetworkUtil.isNetworkAvailable(this)){
			Toast.makeText(PhoneFeeChargingActivity.this, "连接不上网络,请设置您手机网络!", Toast.LENGTH_LONG).show();
			return;
		}
		// 读取保存的access_token和expires_in
		final SharedPreferences sp = this.getSharedPreferences("first", MODE_PRIVATE);
		final WeiboShare weibo = new WeiboShare(this, 1, "");
		String access_token_back = sp.getString("access_token", "");
		// An empty string is the default for a missing key, so a first run and a cleared token
		// both lead to authorization.
		if(access_token_back.equals("")){
			Toast.makeText(PhoneFeeChargingActivity.this, "您还没授权，请先授权!", Toast.LENGTH_SHORT).show();
			weibo.authorize();
		}else{
			long loginTime = System.currentTimeMillis();
			long expired_in = sp.getLong("expires_in", 0);
			// expires_in is compared with the current time in milliseconds, so it must be stored
			// as an absolute time. A missing value reads as 0, and since the current time is above
			// 0 it counts as expired.
			if(expired_in < loginTime){
				Toast.makeText(PhoneFeeChargingActivity.this, "您的授权已经过期，请再次授权!", Toast.LENGTH_LONG).show();
				weibo.authorize();
				return ;
			}
			// createFriendship runs on a new thread, and its result comes back only as a message
			// code because this thread must not touch views.
			new Thread(){
				public void run(){
					String result = weibo.createFriendship();
					// null, an empty string and the literal text "null" all count as no response
					// and give the already-followed toast. Any other text counts as success.
					if(result == null || result.equals("") || result.equals("null")){
						messageHandler.sendEmptyMessage(0x01);
					}else{
						messageHandler.sendEmptyMessage(0x02);
					}
				}
			}.start();
		}
	}
}
