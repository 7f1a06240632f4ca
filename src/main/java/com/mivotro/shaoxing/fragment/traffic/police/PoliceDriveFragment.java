/*
 * Driver violation query: collects an ID card number, a file number and captcha text, and opens
 * PoliceSearchActivity with them plus the cookie that came with the captcha. While the view is
 * being built, a daemon thread fetches the captcha description as JSON through fetchAuthCode.
 * messageHandler then loads the captcha image on the main thread and keeps the cookie. A loading
 * dialog shown at start is dismissed by any handler message. Until a result with code "200"
 * arrives, authCookie stays null and is sent that way.
 */
package com.mivotro.shaoxing.fragment.traffic.police;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.traffic.AuthCode;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.police.PoliceSearchActivity;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 驾驶员违章查询
 */
public class PoliceDriveFragment extends BaseFragment {
	/*** 重置按钮 **/
	private Button resetButton;
	
	/*** 查询按钮 **/
	private Button searchButton;
	
	/** 身份证编号 **/
	private EditText idCardEdit;
	
	/*** 档案编号 **/
	private EditText fileEdit;
	
	/*** 验证码 **/
	private EditText authCodeEdit;
	
	/*** 验证码图片 **/
	private AsyncImageView authCodeImage;
	
	/**
	 * Copied from the edit fields at each search tap, untrimmed.
	 */
	private String idCardNumber;
	private String fileNumber;
	private String authCodeText;
	
	private ImageLoader imageLoader;
	
	/*** 验证码 结果 **/
	private AuthCode authCodeResult;
	
	/**
	 * Set only when a captcha result with code "200" arrives, and passed on as cookieStr.
	 */
	private String authCookie = null;
	
	/**
	 * The worker thread fetches this URL; the JSON it returns names the image and its cookie.
	 */
	String authCodeUrl = "http://api.example/appWebServer/zhihuishaoxing/api.jsp?action=getJiaShiYuanCode";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_traffic_police_drive, null, false);
		initViews(view);
		return view;
	}

	/**
	 * 初始化组件
	 * @param view
	 */
	private void initViews(View view){
		
		resetButton = (Button)view.findViewById(R.id.police_res);
		searchButton = (Button)view.findViewById(R.id.drive_seacher);
		idCardEdit = (EditText)view.findViewById(R.id.id_card);
		fileEdit = (EditText)view.findViewById(R.id.file);
		authCodeEdit = (EditText)view.findViewById(R.id.authcode_txt);
		
		authCodeImage = (AsyncImageView)view.findViewById(R.id.authcode_img);
		authCodeImage.setVisibility(View.VISIBLE);
	
		// Sizes the image as 90 by 50 density units, e.g. density 2.0 gives 180 by 100 pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (90 * ShaoXingApp.screenDensity),(int) (50 * ShaoXingApp.screenDensity));
		authCodeImage.setLayoutParams(layoutParams);
		
		resetButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the ID and file fields are cleared; the captcha text and image stay.
				idCardEdit.setText("");
				fileEdit.setText("");
			}
		});
		
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				idCardNumber = idCardEdit.getText().toString();
				fileNumber = fileEdit.getText().toString();
				authCodeText = authCodeEdit.getText().toString();
				
				// Inputs are checked in order ID, file, captcha, and whitespace-only text counts
				// as empty, though the untrimmed values are sent.
				if (!"".equals(idCardNumber.trim()) && idCardNumber.trim() != null){
					
					if (!"".equals(fileNumber.trim()) && fileNumber.trim() != null){
						
						if (!"".equals(authCodeText.trim()) && authCodeText.trim() != null){
							
							Intent in = new Intent(getActivity(), PoliceSearchActivity.class);
							in.putExtra("idCardTxt", idCardNumber);
							in.putExtra("fileTxt", fileNumber);
							in.putExtra("authcode", authCodeText);
							in.putExtra("cookieStr", authCookie);
							
							startActivity(in);
						}else{
							
							Toast.makeText(getActivity(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
						}
					}else{
						
						Toast.makeText(getActivity(), "档案编号不能为空！", Toast.LENGTH_SHORT).show();
					}
				}else{
					
					Toast.makeText(getActivity(), "身份证号不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		initImageLoader();
	}
	
	/**
	 * 加载验证码
	 */
	private void initImageLoader(){
		
        // The image loader is given one thread per available processor.
        int coreNum = Runtime.getRuntime().availableProcessors();
    	imageLoader = new ImageLoader(coreNum, true);
	   	// A Thread object can be started only once, so every time initViews runs the field's
	   	// run() is executed on a new thread. As a daemon thread it
	   	// does not keep the process alive.
	   	Thread authThread = new Thread(loadAuthCodeThread);
	   	authThread.setDaemon(true);
	   	authThread.start();
	   	
		// Shown after the fetch thread starts; messageHandler dismisses it whatever the result.
		LoadingDialog.showWithResource(getActivity(), R.string.string_loading);
	}
    
	/**
	 * 获取认证代码内容
	 * @param ctx
	 * @param authUrl
	 * @return
	 */
	private static AuthCode fetchAuthCode(Context ctx,final String authUrl) {
		// Stays null on any exception, whether from the connection or from parsing, and the caller
		// treats null as failure.
		AuthCode authCodeInfo = null;
		InputStream is = null;
		try {
			is = HttpUtil.openStream(authUrl);
			InputStreamReader in = new InputStreamReader(is, "UTF-8");
			Gson gson = new Gson();
			// Gson fills AuthCode from the JSON fields read through the UTF-8 reader.
			authCodeInfo = gson.fromJson(in, AuthCode.class);
        } catch (Exception e) {
			e.printStackTrace();
        } finally {
			// The stream is closed here whether or not parsing succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }
		return authCodeInfo;
	}  
	
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the attachment check, so it closes even when the
			// message is then dropped.
			LoadingDialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// what=0 means the fetch returned null; only the dialog closes and no error is shown.
			case 0:
				break;
			case 1:// 数据加载成功
				
				// With code "200" the content is the image URL, which is loaded with the result's
				// cookie into authCodeImage and stored under sdDataDir/img.
				if (authCodeResult.getResultCode().equals("200")) {// 加载数据成功				
					
					System.out.println("url=" + authCodeResult.getResultContent().trim());
					
					imageLoader.loadImage(authCodeResult.getResultContent().trim(), ShaoXingApp.sdDataDir + "/img", authCodeResult.getResultCookie(), authCodeImage);
					
					// Kept so the search sends the same cookie the captcha image was requested
					// with.
					authCookie = authCodeResult.getResultCookie();
					
				} else {			
					Toast.makeText(getActivity().getApplicationContext(), "加载数据失败", 1000).show();
				}
				break;
			}
		}
    };
    
    /**
     * 验证码获取线程执行
     */
    Thread loadAuthCodeThread = new Thread() {
        public void run() {
        	try {
        		// Runs on the worker thread; the result is stored in a field that the handler
        		// reads after message 1.
        		authCodeResult = fetchAuthCode(getActivity(), authCodeUrl);
				if (authCodeResult != null) {
					messageHandler.sendEmptyMessage(1);// 数据加载完成
				} else {
					messageHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
