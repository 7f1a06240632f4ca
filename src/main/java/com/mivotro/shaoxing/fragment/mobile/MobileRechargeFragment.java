/*
 * Shows a screen of five image buttons for prepaid phone services and routes each tap from onClick
 * to its action. The actions are opening RechargeActivity, showing one of three popup menus, or
 * following an account. The follow action makes its network call on a background thread and
 * reports back through handler with a message code, so the toasts are shown on the main thread.
 * handler also accepts code 3, which replaces the host activity with TheEndActivity.
 * balanceReceiver copies a static phone number into balanceText when a broadcast arrives.
 */
package com.mivotro.shaoxing.fragment.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.NetworkUtil;
import com.mivotro.shaoxing.common.base.BaseFragment;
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
 * 手机服务充值消费fragment
 */
public class MobileRechargeFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the fragment,
	 * and messages sent from the worker run there. Code 1 means the follow call returned nothing,
	 * code 2 means it returned a result, and code 3 starts TheEndActivity and finishes the current
	 * activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message can arrive after the fragment is detached. getActivity() then returns null
			// and every branch would fail, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				Toast.makeText(getActivity(), "已经添加关注!", Toast.LENGTH_LONG).show();
			}
			else if (msg.what == 2) {
				Toast.makeText(getActivity(), "关注成功!", Toast.LENGTH_LONG).show();
			}
			else if (msg.what == 3) {
				Intent i=new Intent(getActivity(),TheEndActivity.class);
				startActivity(i);
				getActivity().finish();	
			}
		}		
	};
	private TextView balanceText;
	//声明各个button
	private  ImageView leftUpImage,leftDownImage;
	private  ImageView rightUpImage,rightDownImage;
	private ImageView middleImage;
	private SmsReceive smsReceiver = null;
	private DatabaseHelper helper = null;
	/**
	 * Shows EasyPrepaidApp.lastPhoneNumber rather than anything in the intent, so that field must be
	 * updated before the broadcast is sent.
	 */
	private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			balanceText.setText(EasyPrepaidApp.lastPhoneNumber);
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_mobile_feechongzhi, null, false);
		initViews(view);
		return view;
	}
		
	//初始化各个View
	private void initViews(View view){
		// All five buttons share this fragment as their listener, and onClick tells them apart by
		// view id.
		leftDownImage=(ImageView)view.findViewById(R.id.iv_leftdownpicture);
		leftDownImage.setOnClickListener(this);
		leftUpImage=(ImageView)view.findViewById(R.id.iv_leftuppicture);
		leftUpImage.setOnClickListener(this);
		rightDownImage=(ImageView)view.findViewById(R.id.iv_rightdownpicture);
		rightDownImage.setOnClickListener(this);
		rightUpImage=(ImageView)view.findViewById(R.id.iv_rightuppicture);
		rightUpImage.setOnClickListener(this);
		middleImage=(ImageView)view.findViewById(R.id.iv_middlepicture);
		middleImage.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
    	//获取当前view的ID
    	int id = v.getId();
    	// An id that is not listed falls through to default and does nothing.
    	switch(id){
    	case R.id.iv_leftuppicture:
    		openRecharge(getActivity());
    		break;
    	case R.id.iv_rightuppicture:
    		showRightUpPopup(getActivity());
    		break;
    	case R.id.iv_leftdownpicture:
    		showLeftDownPopup(getActivity());
    		break;
    	case R.id.iv_rightdownpicture:
    		followAccount();
    		break;
    	case R.id.iv_middlepicture:
    		showMiddlePopup(getActivity());
    		break;
    		default:
    			break;
    	}
    }
	
	/** 充值按钮监听 */
	public void openRecharge(Context context){
		Intent i;
		i=new Intent();
		i.setClass(getActivity(), RechargeActivity.class);
		startActivity(i);
	}
		
	/** 中间按钮监听 */
	public void showMiddlePopup(final Context context){
		// A new menu object is built on each tap and shown with show2; no reference to it is kept.
		RechargeMenu menuWindow = new RechargeMenu(context);
		menuWindow.show2();
	}
	/** 右上按钮监听 */
	public void showRightUpPopup(final Context context){
		PrepaidQueryMenu menuWindow = new PrepaidQueryMenu(context);
		menuWindow.show2();
	}  
	/** 左下按钮监听 */
	public void showLeftDownPopup(final Context context){
		VoiceRechargeMenu menuWindow = new VoiceRechargeMenu(context);
		menuWindow.show2();
	}
	/** 关注按钮监听 */
	public void followAccount() {
		// Without a network connection, only a toast is shown and neither authorization nor the
		// request is attempted.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
	    SharedPreferences s = getActivity().getSharedPreferences("first",Context.MODE_PRIVATE);
		// Used inside the thread below, so this variable must stay effectively final.
		WeiboShare weiboShare = new WeiboShare(getActivity(), 1, "");
		// A missing or empty access_token in the "first" preferences means there is no
		// authorization yet, so authorize runs instead of the request.
		if (s.getString("access_token", "").equals("")) {
			Toast.makeText(getActivity(), "您还没授权，请先授权!",Toast.LENGTH_SHORT).show();
			weiboShare.authorize();
		}	else {
				long time = System.currentTimeMillis();
				// expires_in is compared with the current time in milliseconds. A missing value
				// defaults to 0, which is always earlier than now, so authorization is requested
				// again.
				if (s.getLong("expires_in", 0) < time) {
					Toast.makeText(getActivity(), "您的授权已经过期，请再次授权!",Toast.LENGTH_LONG).show();
					weiboShare.authorize();
				} else {
					// createFriendship does network work, so it runs off the main thread, and its
					// result only chooses the message code. A null, empty or literal "null"
					// response sends message 1; anything else sends message 2.
					new Thread() {
						public void run() {
							String res =weiboShare.createFriendship();
							if (res == null || res.equals("")
									|| res.equals("null")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						}
					}.start();
					
				}
			}
		} else {
			Toast.makeText(getActivity(), "连接不上网络,请设置您手机网络!",Toast.LENGTH_LONG).show();
		}
	 
	 
	 }
	

}
