/*
 * Search form for social-security records by name and ID number. The input is checked on the UI
 * thread, and SearchTask then POSTs it. On a non-empty result, the name and ID are saved into
 * ShaoXingApp.locationName and ShaoXingApp.locationAddress, and the raw response JSON is passed to
 * SocialCheckDetailActivity. Other screens read those two static fields, such as
 * SocialCheckDetailYiBaoActivity, so a successful search here has to come before them. Two clear
 * icons show or hide as their fields change and empty the field when tapped.
 */
package com.mivotro.shaoxing.ui.life.shebao;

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

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.shebao.SocialSerach;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSecurityActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private EditText nameEdit;
	private EditText idNumEdit;
	private Button searchButton;
	private LinearLayout linearLayout;
	private ImageView deleteNameImg, deleteIdImg;
	
	/**
	 * Written by SearchTask in the background and read in onSearchResult to forward the unparsed
	 * response to the next screen.
	 */
	private String responseJson = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_life_socialsecurity);
		initHeader("社保查询");
		initViews();
	}

	private void initViews() {
		linearLayout = (LinearLayout)findViewById(R.id.linear);
		LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
		// Changes the layout params in place to scale the height from the XML layout; the search
		// button's height is scaled the same way below.
		ps.height = DimenUtil.scaleHeight(ps.height);
		
		nameEdit = (EditText)findViewById(R.id.name_edt);
		nameEdit.setTextSize(DimenUtil.scaleDensity(60));
		idNumEdit = (EditText)findViewById(R.id.id_num_edt);
		idNumEdit.setTextSize(DimenUtil.scaleDensity(60));
		searchButton = (Button)findViewById(R.id.search_btn);
		searchButton.setTextSize(DimenUtil.scaleDensity(60));
		LinearLayout.LayoutParams ps0 = (LinearLayout.LayoutParams)searchButton.getLayoutParams();
		ps0.height = DimenUtil.scaleHeight(ps0.height);
		searchButton.setOnClickListener(this);
		
		deleteNameImg = (ImageView)findViewById(R.id.delete_img);
		deleteIdImg = (ImageView)findViewById(R.id.delete_img1);
		deleteNameImg.setOnClickListener(this);
		nameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text hides the clear icon; any edit that inserts at least one character
				// shows it. A deletion that leaves text, with count 0, leaves the icon as it was.
				if(s.length() == 0){
					deleteNameImg.setVisibility(View.INVISIBLE);
				}else if(count >=1){
					deleteNameImg.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		deleteIdImg.setOnClickListener(this);
		idNumEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() == 0){
					deleteIdImg.setVisibility(View.INVISIBLE);
				}else if(count >=1){
					deleteIdImg.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			if(!validateInput()) return;	//验证输入
			// Runs after the non-empty checks; the untrimmed ID text must be exactly 15 or 18
			// characters long, e.g. 17 characters gives the "请填写正确的身份证号码" tip and no request.
			if(idNumEdit.getText().toString().length() == 18 || idNumEdit.getText().toString().length() == 15){
				new SearchTask().execute(new Void[0]);
			}else{
				DateUtil.showYueyuTip(this, "请填写正确的身份证号码");
			}
		}
		if(v == deleteNameImg){
			// Setting empty text fires onTextChanged with length 0, which hides this icon again.
			nameEdit.setText("");
		}
		if(v == deleteIdImg){
			idNumEdit.setText("");
		}
	}
	
	private boolean validateInput() {
		// The ID is checked before the name, so with both empty only the ID message appears. Both
		// checks trim, so input made only of spaces counts as empty.
		if (idNumEdit.getText().toString().trim().length() <= 0) {
			DateUtil.showYueyuTip(SocialSecurityActivity.this, "身份证号不能为空");
			return false;
		} else if (nameEdit.getText().toString().trim().length() <= 0) {
			DateUtil.showYueyuTip(SocialSecurityActivity.this, "姓名不能为空");
			return false;
		}
		return true;
	}

	private class SearchTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(SocialSecurityActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestSearch((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSearchResult((List<Object>) result);
		}

		@SuppressWarnings({ "static-access", "null-access" })
		protected List<Object> requestSearch(Void... params) {
			Map<String, String> postMap = new HashMap<String, String>();
			// The untrimmed field text is sent, and the same untrimmed values are stored globally
			// on success.
			postMap.put("name", nameEdit.getText().toString());
			postMap.put("idCard", idNumEdit.getText().toString());
			List<Object> socialList = new ArrayList<Object>();
			try {
				responseJson = HttpUtil
						.sendRequest("http://portal.example/wisdomShaoXin/interface/shebao.jsp", postMap, "utf-8");
				socialList = JsonUtil.parseList(responseJson, SocialSerach.class);
			} catch (Exception e) {
				e.printStackTrace();
				// A thrown request or parse error returns null, which onSearchResult treats the
				// same as an empty result.
				socialList = null;
				System.out.println("获取数据异常或解析错误");
			}
			return socialList;
		}

		protected void onSearchResult(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			if (result != null && result.size() > 0) {
				// Saved only after a non-empty result, so the stored name and ID are a pair the
				// server matched. Later screens send them as "name" and "idCard".
				ShaoXingApp.locationName = nameEdit.getText().toString();
				ShaoXingApp.locationAddress = idNumEdit.getText().toString();
				Intent intent = new Intent(SocialSecurityActivity.this, SocialCheckDetailActivity.class);
				// The raw JSON string is forwarded, not the parsed list, so the next screen parses
				// it itself.
				intent.putExtra("jsonData", responseJson);		//把返回的结果传给下一个Activity
				startActivity(intent);
			} else {
				DateUtil.showYueyuTip(SocialSecurityActivity.this, "抱歉，暂无数据，请重试");
			}
		}

	}

}
