/*
 * Takes a gas account number and name, sends a "queryGas" request to the api.jsp endpoint, and on
 * a parsable reply opens MeiQiDetailActivity. initViews restores the last successful pair from
 * ShaoXingApp.preferences under "qihao" and "qiname", and wires clear icons whose visibility
 * follows each field's text. onClick checks that both fields are non-empty before starting
 * MeiQiQueryTask. The task's background step fills responseJson, and onPostExecute saves the
 * inputs and forwards that same string, so the detail screen parses it again instead of
 * refetching.
 */
package com.mivotro.shaoxing.ui.shuidian;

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
import android.widget.RelativeLayout;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.RanqiInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.HashMap;

public class MeiQiFeiActivity extends InitHeaderActivity implements View.OnClickListener{
    
	private EditText serialNumberEdit;
	private EditText userNameEdit;
	private ImageView deleteImg;
	private ImageView deleteNameImg;
	private Button queryBtn;
	
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	
	/**
	 * Written in the background query and read in onPostExecute, and AsyncTask runs onPostExecute
	 * after doInBackground returns, so the value is set by then.
	 */
	private String responseJson;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_shuidian_meiqi);
    	initHeader("煤气查询");
    	initViews();
    }
    
    private void initViews(){
    	topLayout = (RelativeLayout) findViewById(R.id.linear1);
    	LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
    	// Fixed design heights go through DimenUtil here, whereas ShuiDianActivity rescales the
    	// height given in XML.
    	topLayoutParams.height = DimenUtil.scaleHeight(120.0F);
    	
    	bottomLayout = (RelativeLayout) findViewById(R.id.linear2);
    	LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
    	bottomLayoutParams.height = DimenUtil.scaleHeight(120.0F);
    	
    	serialNumberEdit = (EditText) findViewById(R.id.bianhao_edt);
        serialNumberEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
        userNameEdit = (EditText) findViewById(R.id.name_edt);
        userNameEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        deleteNameImg = (ImageView) findViewById(R.id.delete2_img);
        queryBtn = (Button) findViewById(R.id.chaxun_btn);
        queryBtn.setTextSize(DimenUtil.scaleDensity(60.0F));
        LinearLayout.LayoutParams queryBtnParams = (LinearLayout.LayoutParams) queryBtn.getLayoutParams();
        queryBtnParams.height = DimenUtil.scaleHeight(110.0F);
        
        String oldSerialNumber = ShaoXingApp.preferences.getString("qihao", null);
        String oldUserName = ShaoXingApp.preferences.getString("qiname", null);
        // Both keys must be present. If only one was stored, neither field is prefilled and the
        // clear icons keep their initial visibility.
        if(oldSerialNumber != null && oldUserName != null){
        	serialNumberEdit.setText(oldSerialNumber);
        	// Visibility is set by hand because setText runs before the TextWatchers are attached
        	// below, so they do not fire for the restored text.
        	deleteImg.setVisibility(View.VISIBLE);
        	userNameEdit.setText(oldUserName);
        	deleteNameImg.setVisibility(View.VISIBLE);
        }
        
        deleteImg.setOnClickListener(this);
        deleteNameImg.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        serialNumberEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Looks at the whole current text, so the icon hides only when the field becomes
				// empty, e.g. after the last character is deleted.
				if(s.length() == 0){
					deleteImg.setVisibility(View.INVISIBLE);
				}else{
					deleteImg.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
        userNameEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() == 0){
					deleteNameImg.setVisibility(View.INVISIBLE);
				}else{
					deleteNameImg.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
    }
	public void onClick(View v) {
		// Views are matched by identity, letting one listener serve both clear icons and the query
		// button.
		if(v == deleteImg){
			serialNumberEdit.setText("");
		}else if(v == queryBtn){
			String str1 = serialNumberEdit.getText().toString();
			String str2 = userNameEdit.getText().toString();
			// Only exactly empty strings are rejected. Whitespace-only input passes and is sent as
			// typed.
			if(("").equals(str1) || ("").equals(str2)){
				DateUtil.showYueyuTip(this, "请输入正确的编号与姓名");
				return;
			}
			// An AsyncTask instance can execute only once, so each click builds a new task.
			new MeiQiQueryTask().execute();
		}else if(v == deleteNameImg){
			userNameEdit.setText("");
		}
	}
	
	private class MeiQiQueryTask extends AsyncTask<String, Integer, Object>{
		
		protected Object doInBackground(String... params) {	
			return query(params);
		}
		protected void onPreExecute() {
			LoadingDialog.showWithText(MeiQiFeiActivity.this, "正在努力加载中。。。");
			super.onPreExecute();
		}
		
		protected Object query(String... params) {
	    	// The fields are read on the background thread, so the request carries whatever they
	    	// hold when the task runs.
	    	HashMap<String, String> map = new HashMap<String, String>();
	    	map.put("action", "queryGas");
	    	map.put("userId", serialNumberEdit.getText().toString());
	    	map.put("userName", userNameEdit.getText().toString());
	    	
	        Object obj = null;
	        try {
	        	// Network and parse errors both land in the catch and leave obj null. If only
	        	// parsing failed, responseJson still holds the body.
	        	responseJson = HttpUtil.request("http://wap.service.example/appWebServer/app/api.jsp", map, "utf-8");
	        	System.out.println("煤气费查询========"+responseJson);
	        	obj = JsonUtil.parseObject(responseJson, RanqiInfo.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return obj;
	    }
		
		protected void onPostExecute(Object result) {
			LoadingDialog.dismiss();
			// Success means only a non-null parse. The parsed object itself is dropped, and just
			// responseJson travels on.
			if(result != null){
				// Inputs are saved only after a successful query, so the next visit prefills the
				// last pair that worked. commit() writes synchronously on the UI thread.
				ShaoXingApp.preferencesEditor.putString("qihao", serialNumberEdit.getText().toString());
				ShaoXingApp.preferencesEditor.putString("qiname", userNameEdit.getText().toString());
				ShaoXingApp.preferencesEditor.commit();
				Intent intent = new Intent(MeiQiFeiActivity.this, MeiQiDetailActivity.class);
				intent.putExtra("jsonData", responseJson);
				// Keys "jsonData", "bianhao" and "name" must match those read in
				// MeiQiDetailActivity.initViews.
				intent.putExtra("bianhao",serialNumberEdit.getText().toString());
				intent.putExtra("name",userNameEdit.getText().toString());
				startActivity(intent);
			}else{
				DateUtil.showYueyuTip(MeiQiFeiActivity.this, "数据暂无");
			}
		}
	}
}
