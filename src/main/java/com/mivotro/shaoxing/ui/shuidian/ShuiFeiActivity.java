/*
 * Queries the water bill for one meter number. The user types it, onClick rejects an empty field,
 * and ShuiFeiQueryTask posts action "queryWater" with "userNo" to the api.jsp endpoint, parsing
 * the reply as WaterInfo. On a non-null parse, the number is saved under "shuihao" and
 * ShuiFeiDetailActivity starts with the raw JSON in "jsonData". Otherwise a failure tip is shown.
 * initViews reads the saved number back to prefill the field on the next visit.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.mivotro.shaoxing.entity.WaterInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.HashMap;

public class ShuiFeiActivity extends InitHeaderActivity implements View.OnClickListener{
    
	private EditText meterNumberEdit;
	private ImageView deleteImg;
	private Button queryBtn;
	
	private RelativeLayout topLayout;
	
	/**
	 * Opened with ShaoXingApp.prefsName for reading, while the save in onPostExecute goes through
	 * ShaoXingApp.preferencesEditor. Prefill after a save works only if both refer to the same
	 * preferences file.
	 */
	private SharedPreferences preferences;
	private String responseJson;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_shuidian_shuifei);
    	initHeader("水费查询");
    	initViews();
    }
    
    private void initViews(){
    	topLayout = (RelativeLayout) findViewById(R.id.linear1);
    	LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
    	topLayoutParams.height = DimenUtil.scaleHeight(120.0F);
    	
    	preferences = this.getSharedPreferences(ShaoXingApp.prefsName, MODE_PRIVATE);
    	String oldData = preferences.getString("shuihao", null);
    	meterNumberEdit = (EditText) findViewById(R.id.dianlihao_edt);
        meterNumberEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
        deleteImg = (ImageView) findViewById(R.id.delete_img);
        queryBtn = (Button) findViewById(R.id.chaxun_btn);
        queryBtn.setTextSize(DimenUtil.scaleDensity(60.0F));
        LinearLayout.LayoutParams queryBtnParams = (LinearLayout.LayoutParams) queryBtn.getLayoutParams();
        queryBtnParams.height = DimenUtil.scaleHeight(110.0F);
        
        // The icon is made visible by hand here because setText runs before the TextWatcher is
        // attached below.
        if(oldData != null){
        	meterNumberEdit.setText(oldData);
        	deleteImg.setVisibility(View.VISIBLE);
        }
        
        deleteImg.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        meterNumberEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() == 0){
					deleteImg.setVisibility(View.INVISIBLE);
				}else{
					deleteImg.setVisibility(View.VISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
    }
	public void onClick(View v) {
		if(v == deleteImg){
			meterNumberEdit.setText("");
		}else if(v == queryBtn){
			// Only an exactly empty string is rejected. Whitespace-only input passes and is sent.
			if(("").equals(meterNumberEdit.getText().toString())){
				DateUtil.showYueyuTip(this, "您输入的水费号有误，请重新输入");
			}else{
				new ShuiFeiQueryTask().execute();
			}
		}
	}
	
	private class ShuiFeiQueryTask extends AsyncTask<String, Integer, Object>{
		
		protected Object doInBackground(String... params) {	
			return query(params);
		}
		protected void onPreExecute() {
			LoadingDialog.showWithText(ShuiFeiActivity.this, "正在努力加载中。。。");
			super.onPreExecute();
		}
		
		protected Object query(String... params) {
	    	HashMap<String, String> map = new HashMap<String, String>();
	    	map.put("action", "queryWater");
	    	// Read on the background thread, so the number sent is whatever the field holds when
	    	// the task runs.
	    	map.put("userNo", meterNumberEdit.getText().toString());
	        Object obj = null;
	        try {
	        	responseJson = HttpUtil.request("http://wap.service.example/appWebServer/app/api.jsp", map, "utf-8");
	        	// A failed request or parse leaves obj null, which onPostExecute reports with the
	        	// failure tip.
	        	obj = JsonUtil.parseObject(responseJson, WaterInfo.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return obj;
	    }
		
		protected void onPostExecute(Object result) {
			LoadingDialog.dismiss();
			// Only the meter number is saved and only responseJson is passed on, so
			// ShuiFeiDetailActivity gets no number extra and must parse the JSON itself.
			if(result != null){
				ShaoXingApp.preferencesEditor.putString("shuihao", meterNumberEdit.getText().toString());
				ShaoXingApp.preferencesEditor.commit();
				Intent intent = new Intent(ShuiFeiActivity.this, ShuiFeiDetailActivity.class);
				intent.putExtra("jsonData", responseJson);
				startActivity(intent);
			}else{
				DateUtil.showYueyuTip(ShuiFeiActivity.this, "信息查询失败，请重试");
			}
		}
	}
}
