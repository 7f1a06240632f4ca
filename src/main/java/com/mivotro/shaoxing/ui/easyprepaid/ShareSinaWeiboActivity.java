/*
 * Lets the user edit a text for Sina Weibo and publishes it on a background thread. A TextWatcher
 * keeps content, remaining and canSubmit current as the user types, and onClick reads them when
 * submit is pressed. Authorization state comes from the "first" SharedPreferences: an empty
 * access_token, or an expires_in earlier than now, sends the user through WeiboShare.authorize
 * instead of posting. The posting thread reports back through the handler, whose success message
 * stores the sent text in lastContent, and that value blocks sending the same text again.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.NetworkUtil;
import com.mivotro.shaoxing.ui.R;

/**
 *	支持分享到新浪微博
 */

public class ShareSinaWeiboActivity extends Activity implements View.OnClickListener{

	private Button backButton;
	private TextView screenNameText;
	private TextView limitText;
	private EditText contentEdit;
	private Button submitButton;
	private String content="";
	/**
	 * Character limit. remaining is this value minus the trimmed text length, so 125 characters
	 * give -5.
	 */
	private final int maxLength=120;
	private int remaining=0;
	private boolean canSubmit=true;
	private String lastContent="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weibo_sina);
		initViews();
	}
	
	private void initViews(){
		backButton=(Button)findViewById(R.id.reply_share_back_btn);	
		submitButton=(Button)findViewById(R.id.weibo_share_sumbit_btn);	
		screenNameText=(TextView)findViewById(R.id.weibo_sina_screenname_txt);	
		limitText=(TextView)findViewById(R.id.weibo_sina_limit_txt);
		contentEdit=(EditText)findViewById(R.id.weibo_share_content_edt);
		content=contentEdit.getText().toString().trim();
		remaining=maxLength-content.length();
		limitText.setText(Html.fromHtml("还可输入<font color=\"#FF1014\">"+remaining+"</font>个字"));
		SharedPreferences share=this.getSharedPreferences("first", MODE_PRIVATE);
		String screenName=share.getString("screen_name", "");
		// With no stored screen name, the text view keeps the text from its layout.
		if(!screenName.equals("")){
			screenNameText.setText(Html.fromHtml("已绑定[<font color=\"#40B9FF\">"+screenName+"</font>]新浪微博账号"));
		}
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				content=contentEdit.getText().toString().trim();
				remaining=maxLength-content.length();
				if(remaining<0){
					canSubmit=false;
					Toast.makeText(ShareSinaWeiboActivity.this, "您输入的内容已超过标准,可能导致该微博发送不成功!",Toast.LENGTH_SHORT).show();
				}else if(remaining>=maxLength){
					canSubmit=false;
					Toast.makeText(ShareSinaWeiboActivity.this, "您输入的微博内容部能为空!", Toast.LENGTH_SHORT).show();
				}else{
					canSubmit=true;
					limitText.setText(Html.fromHtml("还可输入<font color=\"#FF1014\">"+remaining+"</font>个字"));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==backButton){
			this.finish();
		}else if(v==submitButton){
			if(canSubmit){
				boolean networkAvailable=NetworkUtil.isNetworkAvailable(this); 
				if(networkAvailable){
					SharedPreferences share=this.getSharedPreferences("first", MODE_PRIVATE);
					final WeiboShare weiboShare=new WeiboShare(this, 2,content);
					if(share.getString("access_token", "").equals("")){//验证授权
						Toast.makeText(this, "您还没授权，请先授权!", Toast.LENGTH_SHORT).show();
						weiboShare.authorize();
					}else{
						long current=System.currentTimeMillis();
						// expires_in is compared with the current epoch milliseconds, so it must
						// hold the moment of expiry and not a duration. A missing key reads as 0
						// and counts as expired.
						if(share.getLong("expires_in", 0)<current){
							Toast.makeText(this, "您的授权已经过期，请再次授权!", Toast.LENGTH_SHORT).show();
							weiboShare.authorize();
						}else{
							if(lastContent.equals(content)){
								Toast.makeText(this, "连续两次发布的微博不可以重复!", Toast.LENGTH_LONG).show();
							}else{
								// The text is copied into a final local, so the thread posts, and
								// the handler records, the text as it stood at the click even if
								// the user keeps typing.
								final String posted=content;
								new Thread(){
									@Override
									public void run() {
										String result=weiboShare.publishStatus(posted);
										// A null result, an empty one, or the literal text "null"
										// all count as failure.
										if(result!=null&&!result.equals("")&&!result.equals("null")){
											handler.obtainMessage(2, posted).sendToTarget();//成功
										}else{
											handler.sendEmptyMessage(1);//失败  有提示
										}
									};
								}.start();
							}
						}
					}
				}else{
					Toast.makeText(this, "无法连接服务器,请检查您手机网络!", Toast.LENGTH_LONG).show();
				}
				
			}else{
				Toast.makeText(this, "您输入的内容已超过标准,可能导致该微博发送不成功,请精简内容!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * The handler is created on the main thread as a field, so handleMessage runs there and can
	 * show toasts and change lastContent. A message with what 1 means failure, and what 2 carries
	 * the posted text.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				Toast.makeText(ShareSinaWeiboActivity.this, "微博发送失败,可能是你连续发送的微博内容相同导致!", Toast.LENGTH_LONG).show();
			}else if(msg.what==2){
				lastContent=(String)msg.obj;
				Toast.makeText(ShareSinaWeiboActivity.this, "微博发送成功!", Toast.LENGTH_LONG).show();
			}
		}
		
	};
}
