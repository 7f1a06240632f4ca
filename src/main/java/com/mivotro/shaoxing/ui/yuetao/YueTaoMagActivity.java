/*
 * Collects a gender and an age range for the phone number passed in the launching intent, and
 * posts them to the server. The two rows each open a ListPopupMenu, and the chosen label is
 * written into that row's text view. The OK button checks that both texts are filled, then runs
 * SaveInfoTask, which shows a loading dialog, sends phone, age and sex to personalInfo.jsp and
 * parses the reply message. An exact success message, or the header's skip button, opens
 * YueTaoActivity with CLEAR_TOP; any other message is shown as a tip.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class YueTaoMagActivity extends InitHeaderActivity implements View.OnClickListener{
	private ImageView genderArrowImg;
	private ImageView ageArrowImg;
	
	private RelativeLayout genderLayout;
	private RelativeLayout ageLayout;
	private TextView genderTxt;
	private TextView ageTxt;
	private Button okButton;

	/**
	 * The label text itself, not its index, is what later gets sent to the server as "sex" or
	 * "age".
	 */
	private String[] genders = {"男","女"};
	private String[] ageRanges = {"18岁以下","18~25岁","25~35岁","35以上"};
	private ListPopupMenu genderPopup;
	private ListPopupMenu agePopup;
	/**
	 * Both popup listeners write this index, but only the age popup reads it back, as its starting
	 * position.
	 */
	private int selectedIndex = 0;
	
	private TextView divider,divider2;
	private String phone;//手机号码
	/**
	 * Last message parsed from a server reply; it is kept across requests rather than reset.
	 */
	private String resultMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_msg);
		initHeader("完善个人信息");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(null);
		rightButton.setText("跳过");
		rightButton.setTextSize(DimenUtil.scaleDensity(36.0F));
		rightButton.setOnClickListener(this);
		// The phone comes only from the intent extra "phone" and is sent unchanged.
		phone = getIntent().getStringExtra("phone");
		initViews();
		setupGenderPopup();
		setupAgePopup();
	}

	private void initViews(){
		genderLayout = (RelativeLayout)findViewById(R.id.gender_layout);
		genderArrowImg = (ImageView)findViewById(R.id.gender_arrow_img);
		genderTxt = (TextView)findViewById(R.id.gender_txt);
		ageLayout = (RelativeLayout)findViewById(R.id.age_layout);
		ageArrowImg = (ImageView)findViewById(R.id.age_arrow_img);
		ageTxt = (TextView)findViewById(R.id.age_txt);
		okButton = (Button)findViewById(R.id.yuetao_ok_btn);
		divider = (TextView)findViewById(R.id.view);
		divider2 = (TextView)findViewById(R.id.view2);
		
		adjustSizes();
		
		okButton.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
	}
	private void adjustSizes(){
		// Heights and text sizes are design values converted to the device's screen through
		// DimenUtil.
		genderLayout.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		ageLayout.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		divider.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		divider2.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		genderTxt.setTextSize(DimenUtil.scaleDensity(54.0F));
		ageTxt.setTextSize(DimenUtil.scaleDensity(54.0F));
		okButton.setTextSize(DimenUtil.scaleDensity(58.0F));
		okButton.getLayoutParams().height = DimenUtil.scaleHeight(110.0F);
	}
	
	private void setupGenderPopup(){
		List<Object> items = new ArrayList<Object>();
		for(int i=0; i<genders.length; i++){
			items.add(genders[i]);
		}
		// The list items are built in the same order as genders, so the selected position indexes
		// straight back into that array.
		genderPopup = new ListPopupMenu(this, items, genderArrowImg, new ListPopupMenu.ItemSelectListener() {
			@Override
			public void onSelected(int position) {
				selectedIndex = position;
				genderTxt.setText(genders[position]);
			}
		});
	}
	private void setupAgePopup(){
		List<Object> items = new ArrayList<Object>();
		for(int i=0; i<ageRanges.length; i++){
			items.add(ageRanges[i]);
		}
		agePopup = new ListPopupMenu(this, items, ageArrowImg, new ListPopupMenu.ItemSelectListener() {
			@Override
			public void onSelected(int position) {
				selectedIndex = position;
				ageTxt.setText(ageRanges[position]);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v == okButton){
			// Both row texts must be non-empty; the popup listeners are the only code here that
			// fills them.
			if("".equals(genderTxt.getText().toString())||"".equals(ageTxt.getText().toString()))
				DateUtil.showYueyuTip(this, "请选择以上信息");
			else{
				new SaveInfoTask().execute();
				}
		}else if(v == genderLayout){
			// indexOf gives -1 when the current text is not one of genders (for example still
			// empty), and Math.max turns that into 0; with "女" shown it gives 1.
			genderPopup.show(genderLayout, Math.max(0, Arrays.asList(genders).indexOf(genderTxt.getText().toString())), genderLayout.getWidth());
		}else if(v == ageLayout){
			// This opens at selectedIndex, which holds whichever popup was used last, the gender
			// one included.
			agePopup.show(ageLayout, selectedIndex, ageLayout.getWidth());
		}else if(v == rightButton){
			Intent intent = new Intent(this,YueTaoActivity.class);
			// With CLEAR_TOP, if YueTaoActivity is already in the task, the activities above it
			// are removed instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	private class SaveInfoTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			return requestSave(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoMagActivity.this, null);
			super.onPreExecute();
		}
		
		protected String requestSave(String... params) {
			final String url = ShaoXingApp.ytkInterfaceUrl+"personalInfo.jsp";
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("phone", phone);
			args.put("age", ageTxt.getText().toString());
			args.put("sex", genderTxt.getText().toString());
			
			String jsonStr;
			try {
				// Reads the view texts at request time, so the values sent are whatever the rows
				// show when the task runs.
				jsonStr = HttpUtil.request(url, args, "utf-8");
				YueTaoMagActivity.this.resultMsg = JsonUtil.parseMessage(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the request or parsing throws, this returns resultMsg as it was left, which is
			// null when no earlier call succeeded.
			return resultMsg;
		}
		
		protected void handleResult(String result) {
			LoadingDialog.dismiss();
			if (result != null) {
				// Success is detected only by exact equality with this server message text.
				if(result.equals("个人资料修改成功！")){
					Intent intent = new Intent(YueTaoMagActivity.this,YueTaoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					DateUtil.showYueyuTip(YueTaoMagActivity.this, result);
				}
				
			} else {
				// A null result, meaning no parsed message, shows this generic retry tip.
				DateUtil.showYueyuTip(YueTaoMagActivity.this, "完善信息异常，请重试!");
			}
		}
	}
	
	
	
	
}
