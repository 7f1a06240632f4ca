/*
 * Confirms a lottery order built by a picking screen and hands payment to a web page. The
 * "lottery_type" extra indexes the parallel arrays items (display name) and lotteryCodes (code
 * sent to the server), while "lottery_code" and "lottery_multiple" supply the numbers and the
 * multiple. Paying needs LotteryMainActivity.loginUserId to be set. Without it the login screen
 * opens with "login_play" true, which makes that screen return here after login instead of showing
 * the user page.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

/**
 * 确认订单
 */
public class LotteryAccountActivity extends InitHeaderActivity implements View.OnClickListener{

	private TextView typeText;  //彩票类型
	private TextView codeText;   //彩票号码
	private TextView moneyText;   //金额
	private Button payButton;     //支付
	private Button cancelButton;  //取消
	
	private Intent intent;
	/**
	 * Same order as lotteryCodes; index 0 is the type that LotteryDLTActivity sends.
	 */
	private String[] items={"超级大乐透","七星彩","排列三","排列五"};
	private String[] lotteryCodes={"dlt","qxc","pl3","pl5"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_account);
		initHeader("彩票通");
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		typeText=(TextView) findViewById(R.id.ac_type_txt);
		codeText=(TextView) findViewById(R.id.ac_code_txt);
		moneyText=(TextView) findViewById(R.id.ac_money_txt);
		payButton=(Button) findViewById(R.id.pay_btn);
		cancelButton=(Button) findViewById(R.id.cancel_btn);
		
		payButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		showLotteryInfo();
	}

	private void showLotteryInfo() {
		intent=getIntent();
		int type=intent.getIntExtra("lottery_type", 0);
		String code=intent.getStringExtra("lottery_code");
		int multiple=intent.getIntExtra("lottery_multiple", 1);
		
		typeText.setText("彩票类型：" + items[type]);
		codeText.setText("彩票号码：" + code);
		// Each unit costs 2, and since * binds before +, a multiple of 3 shows 6.
		moneyText.setText("所需金额：" + 2 * multiple + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_btn:
				if(LotteryMainActivity.loginUserId!=null && LotteryMainActivity.loginUserId.length()>0){
					String typeStr="type="+lotteryCodes[intent.getIntExtra("lottery_type", 0)];
					// Spaces are removed from the number string, so " 01 05" is sent as "0105".
					String numberStr="&paytype=2"+"&number="+intent.getStringExtra("lottery_code").replaceAll(" ", "");
					String beishuStr="&beishu="+intent.getIntExtra("lottery_multiple", 1);
					String mobileStr="&mobile="+LotteryMainActivity.loginUserId;
					
					startActivity(IntentUtil.viewIntent(this, "http://203.0.113.10:8000/lotteryWap/act_Lottery_dopay.html?"+typeStr+numberStr+beishuStr+mobileStr+"&areacode=440500"));
				}else{
					Toast.makeText(this, "你还没有登录哦，请登录!", Toast.LENGTH_SHORT).show();
					Intent loginIntent=new Intent(this,LotteryLoginActivity.class);
					loginIntent.putExtra("login_play", true);
					startActivity(loginIntent);
				}
				break;
			case R.id.cancel_btn:
				finish();
				break;
			default:
				break;
		}
	}
	
}
