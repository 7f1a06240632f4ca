/*
 * Runs a driving-licence points query screen. On creation, AuthCodeTask fetches a JSON captcha
 * descriptor from codeUrl, hands its trimmed image URL and cookie to ImageLoader for codeImg, and
 * keeps the cookie. A search click checks the three fields, builds queryUrl from the URL-encoded
 * file number, ID number, captcha and cookie, and runs ScoreQueryTask. That task parses the
 * response into scoreInfo; when its data starts with the file-number label, the space-separated
 * "label：value" segments become extras for ScoreDetailActivity, and otherwise a tip is shown. The
 * tasks hand results to the UI through the fields authCode, scoreInfo, cookie and queryUrl.
 */
package com.mivotro.shaoxing.ui.traffic.score;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.WeiZhangJiashiyuanInfo;
import com.mivotro.shaoxing.entity.traffic.AuthCode;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScoreActivity extends InitHeaderActivity implements View.OnClickListener{
	private EditText identityEdt,fileIdEdt,codeEdt;
	private AsyncImageView codeImg;
	private Button searchBtn;
	private AuthCode authCode;
	private ImageLoader imageLoader;
	private WeiZhangJiashiyuanInfo scoreInfo;
	/**
	 * Stays null until a captcha loads with result code "200". String.valueOf then turns null into
	 * the text "null" when building the query.
	 */
	private String cookie = null;
	private LinearLayout codeLayout;
	private TextView tipTxt,tipTxt2;
	private ImageView deleteIdentityImg,deleteFileIdImg;
	String codeUrl = "http://server.example/api.jsp?action=getJiaShiYuanCode";
	/**
	 * Rebuilt on each search click that passes validation, just before ScoreQueryTask starts; the
	 * task reads this field and ignores its own params.
	 */
	private String queryUrl;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_traffic_score);
		initHeader("驾照积分");
		initViews() ;
		// initViews must run first, because AuthCodeTask's onPostExecute loads the image into
		// codeImg.
		startLoadingCode();
	}

	private void initViews() {
		identityEdt = (EditText) findViewById(R.id.score_identity_edt);
		fileIdEdt = (EditText) findViewById(R.id.score_fileid_edt);
		codeEdt = (EditText) findViewById(R.id.score_code_edt);
		codeImg = (AsyncImageView) findViewById(R.id.score_code_img);
		searchBtn = (Button) findViewById(R.id.score_search_btn);
		codeLayout = (LinearLayout) findViewById(R.id.score_code_layout);
		tipTxt = (TextView) findViewById(R.id.view);
		tipTxt2 = (TextView) findViewById(R.id.view2);
		deleteIdentityImg = (ImageView) findViewById(R.id.deleteidentity_img);
		deleteFileIdImg = (ImageView) findViewById(R.id.deletefileid_img);
		adjustLayout() ;
		searchBtn.setOnClickListener(this);
		codeImg.setOnClickListener(this);
		deleteIdentityImg.setOnClickListener(this);
		deleteFileIdImg.setOnClickListener(this);
	}
	private void adjustLayout() {
		// Every input row and tip row gets the same 120-unit height through DimenUtil.scaleHeight;
		// the button uses 110 units and a larger text size.
		tipTxt.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		tipTxt2.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		codeLayout.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		identityEdt.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		identityEdt.setTextSize(DimenUtil.scaleDensity(54.0F));
		fileIdEdt.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		fileIdEdt.setTextSize(DimenUtil.scaleDensity(54.0F));
		codeEdt.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		codeEdt.setTextSize(DimenUtil.scaleDensity(54.0F));
		searchBtn.setTextSize(DimenUtil.scaleDensity(58.0F));
		searchBtn.getLayoutParams().height = DimenUtil.scaleHeight(110.0F);
		identityEdt.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the field holds text. INVISIBLE keeps its space,
				// so the row does not shift as it toggles.
				if(s.length() == 0){
		    		deleteIdentityImg.setVisibility(View.INVISIBLE);
		    	}else{
		    		deleteIdentityImg.setVisibility(View.VISIBLE);
		    	}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		fileIdEdt.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() == 0){
		    		deleteFileIdImg.setVisibility(View.INVISIBLE);
		    	}else{
		    		deleteFileIdImg.setVisibility(View.VISIBLE);
		    	}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		
		}
	private void startLoadingCode() {
		int cores = Runtime.getRuntime().availableProcessors();
		// Created before the first AuthCodeTask because that task's onPostExecute uses it; every
		// captcha reload reuses this one loader.
		imageLoader = new ImageLoader(cores, true);
		new AuthCodeTask().execute();
	}
		/** 获取验证码 */
	private static AuthCode fetchAuthCode(Context ctx, String codeUrl){
		// Returns null on any failure (network, charset or JSON parse) after printing the stack
		// trace. Callers treat null as "no result".
		AuthCode info = null;
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = HttpUtil.getInputStream(codeUrl);
			isr = new InputStreamReader(is, "UTF-8");
			Gson gson = new Gson();
			info = gson.fromJson(isr, AuthCode.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader closes before the raw stream, and each close is separate. A stream that
			// opened but was never wrapped in a reader still gets closed.
			closeQuietly(isr);
			closeQuietly(is);
		}
		return info;
	}
	
	/** 驾照积分查询 */
	public void onClick(View view)  {
		if (view == searchBtn) {
			//查询
			String idCard = identityEdt.getText().toString();
			String fileId = fileIdEdt.getText().toString();
			String code = codeEdt.getText().toString();
			// Fields are checked in the order ID, file number, captcha. The first field that is
			// empty after trimming shows its own tip and stops the search; whitespace-only input
			// counts as empty.
			if(!"".equals(idCard.trim())&&idCard.trim() != null ){
				if(!"".equals(fileId.trim())&&fileId.trim() != null){
					if(!"".equals(code.trim()) && code.trim() != null){
						// The length check uses the untrimmed text. Only 15 or 18 characters pass:
						// a 17-character entry, or an 18-digit number with a trailing space (19),
						// gets the ID tip.
						if(idCard.length() == 18 || idCard.length() == 15){
							// Each value is URL-encoded so spaces or reserved characters in user
							// input cannot split the query parameters.
							queryUrl = "http://server.example/api.jsp?action=getJiaShiYuanData&vdabh="+encodeParam(fileId)+"&vsfzmhm="+encodeParam(idCard)+"&yzm="+encodeParam(code)+"&cookieStr="+encodeParam(String.valueOf(cookie));
							new ScoreQueryTask().execute();
						}else {
							DateUtil.showYueyuTip(ScoreActivity.this, "请填写正确的身份证号");
						}
					}else {
						DateUtil.showYueyuTip(ScoreActivity.this, "验证码不能为空");
					}
				}else {
					DateUtil.showYueyuTip(ScoreActivity.this, "档案编号不能为空");
				}
			}else {
				DateUtil.showYueyuTip(ScoreActivity.this, "身份证号不能为空");
			}
		} else if (view == codeImg) {
			//重新加载验证码
			new AuthCodeTask().execute();
		}else if(view == deleteIdentityImg){
			// Emptying the field fires the TextWatcher, which hides this clear icon again.
			identityEdt.setText("");
		}else if(view == deleteFileIdImg){
			fileIdEdt.setText("");
		}
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the unencoded fallback is not
	 * expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Skips null and swallows close errors, so both closes in a finally block run even if the
	 * first fails.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	private static String valueAfterColon(String segment) {
		// Splits on the full-width colon. For example, "档案编号：123" gives "123". A segment with no
		// colon gives "", and "a：b：c" gives only "b".
		String[] kv = segment.split("：");
		return kv.length > 1 ? kv[1] : "";
	}

	/** 积分详情查询类 */
	private static WeiZhangJiashiyuanInfo fetchScoreInfo(Context ctx, String queryUrl){
		// Same read-and-parse path as fetchAuthCode, but decodes into WeiZhangJiashiyuanInfo; null
		// on any failure.
		WeiZhangJiashiyuanInfo info = null;
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = HttpUtil.getInputStream(queryUrl);
			isr = new InputStreamReader(is, "UTF-8");
			Gson gson = new Gson();
			info = gson.fromJson(isr, WeiZhangJiashiyuanInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(isr);
			closeQuietly(is);
		}
		return info;
	}
	
	/**
	 * Shows a loading dialog while the query runs; the result travels through the scoreInfo field
	 * rather than the return value.
	 */
	private class ScoreQueryTask extends AsyncTask<String, Integer, Object>{
		@Override
		protected Object doInBackground(String... params) {
			return queryScore(params);
		}
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(ScoreActivity.this, null);
			super.onPreExecute();
		}
		protected Object queryScore(String...str){
			try {
				// Written on the background thread. AsyncTask runs onPostExecute only after
				// doInBackground returns, so the read there sees this value.
				scoreInfo = fetchScoreInfo(ScoreActivity.this,queryUrl);
				System.out.println("jifen----->" + scoreInfo);
			}catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object object) {
			LoadingDialog.dismiss();
			super.onPostExecute(object);
			// Null means the request or JSON parse failed.
			if(scoreInfo == null){
				DateUtil.showYueyuTip(ScoreActivity.this, "抱歉，暂无数据，请重新输入");
				return;
			}
			String code = scoreInfo.getResultCode();
			String JFData = scoreInfo.getData();
			System.out.println("JFData===" + JFData);
			// Opens the detail screen only when the label of the first space-separated segment is
			// the file-number label. For example, data "档案编号：1 …" passes; otherwise the result
			// code picks the tip.
			if(JFData != null && JFData.split(" ")[0].split("：")[0].equals("档案编号")){
				Intent intent = new Intent(ScoreActivity.this,ScoreDetailActivity.class);
				intent.putExtra("idCardTxt", identityEdt.getText().toString());
				String[] data = JFData.split(" ");
				// Segments 0 to 3 map by position to fileId, num, name and zhunId. A missing
				// segment becomes an empty extra, so the detail screen always receives all four
				// keys.
				if(data.length >= 1){
					intent.putExtra("fileId", valueAfterColon(data[0]));
				}else {
					intent.putExtra("fileId", "");
				}
				if(data.length >= 2){
					intent.putExtra("num", valueAfterColon(data[1]));
				}else {
					intent.putExtra("num", "");
				}
				if(data.length >= 3){
					intent.putExtra("name", valueAfterColon(data[2]));
				}else {
					intent.putExtra("name", "");
				}
				if(data.length >= 4){
					intent.putExtra("zhunId", valueAfterColon(data[3]));
				}else {
					intent.putExtra("zhunId", "");
				}
				startActivity(intent);
			}else {
				// Only 1001 and 1002 get their own tips; any other code gets the generic no-data
				// tip.
				if(code.equals("1001")){
					DateUtil.showYueyuTip(ScoreActivity.this, "登陆成功");
				}else if(code.equals("1002")){
					DateUtil.showYueyuTip(ScoreActivity.this, "登陆失败");
				}else {
					DateUtil.showYueyuTip(ScoreActivity.this, "抱歉，暂无数据，请重新输入");
				}
			}
		}
	}
	/**
	 * Loads or reloads the captcha; it runs at start and on each tap of the captcha image.
	 */
	private class AuthCodeTask extends AsyncTask<String, Integer, Object>{
		@Override
		protected Object doInBackground(String... params) {
			return loadAuthCode(params);
		}
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(ScoreActivity.this, null);
			super.onPreExecute();
		}
		protected Object loadAuthCode(String...str){
			try {
				authCode = fetchAuthCode(ScoreActivity.this,codeUrl);
				System.out.println("积分验证码========" + authCode);
			} catch (Exception e) {
			}
			return null;
		}
		/** 图片异步加载  */
		@Override
		protected void onPostExecute(Object object) {
			LoadingDialog.dismiss();
			super.onPostExecute(object);
			// Requires result code "200". The trimmed content is used as the image URL, and the
			// cookie is passed to the loader and saved. A later query therefore carries the cookie
			// of the latest successful captcha.
			if(authCode != null && authCode.getResultCode().equals("200")){
				System.out.println("url=" + (authCode.getResultContent()).trim());
				imageLoader.loadImage((authCode.getResultContent()).trim(),ShaoXingApp.sdDataDir + "/" + "img", authCode.getResultCookie(), codeImg);
				cookie = authCode.getResultCookie();
			}else {
				// On failure the image and cookie keep their previous values.
				DateUtil.showYueyuTip(ScoreActivity.this, "加载数据失败");
			}
		}
	}

}
