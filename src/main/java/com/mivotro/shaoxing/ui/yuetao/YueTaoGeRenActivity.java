/*
 * Shows the signed-in user's ticket count, card number, phone, age band, sex and up to three
 * hobbies, all read from static fields on ShaoXingApp, and lets the user change the age band and
 * sex. The header's right button drives a two-step flow: the first tap enters edit mode, and later
 * taps run SaveInfoTask. While editing, tapping the name row or the age row toggles the sex or
 * age-band option panel, and picking an option records it in sexValue or ageValue. Only when the
 * server's reply equals the success message does SaveInfoTask store the values in preferences and
 * ShaoXingApp and return the screen to view mode.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;

public class YueTaoGeRenActivity extends InitHeaderActivity implements View.OnClickListener{
	private RelativeLayout headLayout;//头布局高度
	private RelativeLayout nameLayout;//姓名
	private RelativeLayout ageLayout;//年龄
	private LinearLayout sexLayout;//性别布局
	private LinearLayout yearLayout;//年龄段布局
	private ImageView sexArrow;//性别箭头
	private ImageView ageArrow;//年龄箭头
	/**
	 * Stays true from the first right-button tap until a save succeeds. While it is false, row
	 * taps do not open the option panels, and a right-button tap enters edit mode instead of
	 * saving.
	 */
	private boolean editing = false;
	/**
	 * Each flag tracks whether its option panel is open, so one row tap opens the panel and the
	 * next closes it. Picking an option or a successful save sets them back to false.
	 */
	private boolean sexExpanded = false;
	private boolean ageExpanded = false;
	
	private TextView totalText,timesText,cardText,phoneText,ageText,sexText,like1Text,like2Text,like3Text;//赠送的总票数,剩余可用次数，卡号，手机号，年龄段，性别，爱好
	private TextView age1Text,age2Text,age3Text,age4Text;//年龄段选项
	private TextView maleText,femaleText;//男，女
	private TextView likeText;
	private RelativeLayout likeLayout;//爱好隐藏
	
	private LinearLayout maleLayout,femaleLayout;//男，女布局
	private LinearLayout age1Layout,age2Layout,age3Layout,age4Layout;//年龄段布局
	
	private String[] likes;
	/**
	 * Seeded from the stored sex, so a save made without opening the sex panel resends the current
	 * value. Falls back to "女" when nothing is stored; ytkPassword is the field this screen both
	 * reads and writes as the sex.
	 */
	private String sexValue = ShaoXingApp.ytkPassword != null ? ShaoXingApp.ytkPassword : "女";//填写的性别值
	/**
	 * Seeded from ytkToken, which this screen reads and writes as the age band. Falls back to
	 * "18岁以下", the first age option.
	 */
	private String ageValue = ShaoXingApp.ytkToken != null ? ShaoXingApp.ytkToken : "18岁以下";//填写的年龄段值

	/**
	 * Written on the background thread by SaveInfoTask and returned as its result. If the request
	 * throws, the value it already held is returned, which is null before any reply.
	 */
	private String resultMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_geren);
		initHeader("个人信息");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.geren_bj_icon);
		rightButton.setOnClickListener(this);
		initViews();
	}
	/**
	 * 初始化界面布局
	 */
	private void initViews(){
		headLayout = (RelativeLayout) findViewById(R.id.tou_linear);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
		params.height = DimenUtil.scaleHeight(300);
		
		nameLayout = (RelativeLayout) findViewById(R.id.name_linear);
		LinearLayout.LayoutParams nameParam = (LinearLayout.LayoutParams) nameLayout.getLayoutParams();
		nameParam.height = DimenUtil.scaleHeight(120);
		
		ageLayout = (RelativeLayout) findViewById(R.id.age_linear);
		LinearLayout.LayoutParams ageParam = (LinearLayout.LayoutParams) ageLayout.getLayoutParams();
		ageParam.height = DimenUtil.scaleHeight(120);
		
		sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		LinearLayout.LayoutParams sexParam = (LinearLayout.LayoutParams) sexLayout.getLayoutParams();
		sexParam.height = DimenUtil.scaleHeight(200);
		
		yearLayout = (LinearLayout) findViewById(R.id.year_layout);
		LinearLayout.LayoutParams yearParam = (LinearLayout.LayoutParams) yearLayout.getLayoutParams();
		yearParam.height = DimenUtil.scaleHeight(400);
		
		likeLayout = (RelativeLayout) findViewById(R.id.like_layout);//个人信息爱好隐藏的布局
		
		sexArrow = (ImageView) findViewById(R.id.xuanze1_img);
		ageArrow = (ImageView) findViewById(R.id.xuanze2_img);
		
		totalText = (TextView) findViewById(R.id.zong_txt);
		totalText.setTextSize(DimenUtil.scaleDensity(72));
		timesText = (TextView) findViewById(R.id.time_txt);
		timesText.setTextSize(DimenUtil.scaleDensity(72));
		cardText = (TextView) findViewById(R.id.kahao_txt);
		cardText.setTextSize(DimenUtil.scaleDensity(40));
		phoneText = (TextView) findViewById(R.id.shoujihao_txt);
		phoneText.setTextSize(DimenUtil.scaleDensity(40));
		ageText = (TextView) findViewById(R.id.age_txt);
		ageText.setTextSize(DimenUtil.scaleDensity(45));
		age1Text = (TextView) findViewById(R.id.age_1_txt);
		age1Text.setTextSize(DimenUtil.scaleDensity(45));
		age2Text = (TextView) findViewById(R.id.age_2_txt);
		age2Text.setTextSize(DimenUtil.scaleDensity(45));
		age3Text = (TextView) findViewById(R.id.age_3_txt);
		age3Text.setTextSize(DimenUtil.scaleDensity(45));
		age4Text = (TextView) findViewById(R.id.age_4_txt);
		age4Text.setTextSize(DimenUtil.scaleDensity(45));
		sexText = (TextView) findViewById(R.id.sex_txt);
		sexText.setTextSize(DimenUtil.scaleDensity(45));
		maleText = (TextView) findViewById(R.id.sex_nan_txt);
		maleText.setTextSize(DimenUtil.scaleDensity(45));
		femaleText = (TextView) findViewById(R.id.sex_nv_txt);
		femaleText.setTextSize(DimenUtil.scaleDensity(45));
		
		likeText = (TextView) findViewById(R.id.like_txt);
		likeText.setTextSize(DimenUtil.scaleDensity(45));
		like1Text = (TextView) findViewById(R.id.like1_txt);
		like1Text.setTextSize(DimenUtil.scaleDensity(45));
		like2Text = (TextView) findViewById(R.id.like2_txt);
		like2Text.setTextSize(DimenUtil.scaleDensity(50));
		like3Text = (TextView) findViewById(R.id.like3_txt);
		like3Text.setTextSize(DimenUtil.scaleDensity(54));
		
		maleLayout = (LinearLayout) findViewById(R.id.sex_nan_layout);//填写性别时选择男布局
		femaleLayout = (LinearLayout) findViewById(R.id.sex_nv_layout);//填写性别时选择女布局
		
		age1Layout = (LinearLayout) findViewById(R.id.age_1_layout);//年龄段布局
		age2Layout = (LinearLayout) findViewById(R.id.age_2_layout);//年龄段布局
		age3Layout = (LinearLayout) findViewById(R.id.age_3_layout);//年龄段布局
		age4Layout = (LinearLayout) findViewById(R.id.age_4_layout);//年龄段布局
		
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		age1Layout.setOnClickListener(this);
		age2Layout.setOnClickListener(this);
		age3Layout.setOnClickListener(this);
		age4Layout.setOnClickListener(this);
		
		nameLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		
		// Java string concatenation turns a null static field into the word "null" after the
		// label.
		timesText.setText(ShaoXingApp.ytkOrgId+"次");
		cardText.setText("卡    号："+ShaoXingApp.ytkCity);
		phoneText.setText("手机号："+ShaoXingApp.ytkUserName);
		ageText.setText("年龄段："+ShaoXingApp.ytkToken);
		sexText.setText("性别："+ShaoXingApp.ytkPassword);
		
		// Hobbies arrive as one comma-separated string. For "a,b" the split gives two parts, so
		// the third slot is cleared, and "a,b,c" fills all three slots. Any other part count, such
		// as four parts, or "a," which split trims to one part, matches neither branch and leaves
		// the views as the layout set them.
		if(ShaoXingApp.ytkDeviceId!=null){
			if(ShaoXingApp.ytkDeviceId.contains(",")){
				likes = ShaoXingApp.ytkDeviceId.split(",");
				if(likes.length==2){
					like1Text.setText(likes[0]);
					like2Text.setText(likes[1]);
					like3Text.setText("");
				}else if(likes.length==3){
					like1Text.setText(likes[0]);
					like2Text.setText(likes[1]);
					like3Text.setText(likes[2]);
				}
			}else{
				like1Text.setText(ShaoXingApp.ytkDeviceId);
				like2Text.setText("");
				like3Text.setText("");
			}
		}else{
			like1Text.setText("");
			like2Text.setText("");
			like3Text.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==rightButton){//点击编辑
			// A second tap saves. Edit mode ends only on SaveInfoTask's success path, so after a
			// failed save the screen stays editable and the next tap retries the save.
			if(editing){//保存个人信息
				new SaveInfoTask().execute();
			}else{
				editing = true;
				sexArrow.setVisibility(View.VISIBLE);
				ageArrow.setVisibility(View.VISIBLE);
				likeLayout.setVisibility(View.GONE);
				rightButton.setBackgroundResource(R.drawable.geren_wc_icon);
				initHeader("个人管理");
			}
		}else if(v==nameLayout){//性别布局
			if(editing){//编辑状态
				if(!sexExpanded){//性别未展开
					sexExpanded = true;
					sexLayout.setVisibility(View.VISIBLE);
					sexArrow.setBackgroundResource(R.drawable.shuidian_reg_up);
				}else{//性别已经展开
					sexExpanded = false;
					sexLayout.setVisibility(View.GONE);
					sexArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
				}
			}
		}else if(v==ageLayout){//年龄段布局
			if(editing){//编辑状态
				if(!ageExpanded){//年龄段未展开
					ageExpanded = true;
					yearLayout.setVisibility(View.VISIBLE);
					ageArrow.setBackgroundResource(R.drawable.shuidian_reg_up);
				}else{//年龄段已经展开
					ageExpanded = false;
					yearLayout.setVisibility(View.GONE);
					ageArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
				}
			}
		}else if(v==maleLayout){//填写信息选择男
			sexText.setText("性别：男");
			sexValue = "男";
			sexExpanded = false;
			sexLayout.setVisibility(View.GONE);
			sexArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
			
		}else if(v==femaleLayout){
			sexText.setText("性别：女");
			sexValue = "女";
			sexExpanded = false;
			sexLayout.setVisibility(View.GONE);
			sexArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
			
		}else if(v==age1Layout){//年龄段
			ageText.setText("年龄段：18岁以下");
			ageValue = "18岁以下";
			ageExpanded = false;
			yearLayout.setVisibility(View.GONE);
			ageArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
			
		}else if(v==age2Layout){
			ageText.setText("年龄段：18-25岁");
			ageValue = "18-25岁";
			ageExpanded = false;
			yearLayout.setVisibility(View.GONE);
			ageArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
			
		}else if(v==age3Layout){
			ageText.setText("年龄段：25-35岁");
			ageValue = "25-35岁";
			ageExpanded = false;
			yearLayout.setVisibility(View.GONE);
			ageArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
		}else if(v==age4Layout){
			ageText.setText("年龄段：35岁以上");
			ageValue = "35岁以上";
			ageExpanded = false;
			yearLayout.setVisibility(View.GONE);
			ageArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the main thread, so the loading dialog is shown before
	 * the request and dismissed in showResult.
	 */
	private class SaveInfoTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoGeRenActivity.this,null);
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			return submitInfo(params);
		}
		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}
		//提交修改后的个人信息
		protected String submitInfo(String... params){
			// Posts the phone from ShaoXingApp together with the chosen age band and sex to
			// personalInfo.jsp. Only the message parsed from the reply is kept.
			String path = ShaoXingApp.ytkInterfaceUrl+"personalInfo.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("phone", ShaoXingApp.ytkUserName);
			param.put("age", ageValue);
			param.put("sex", sexValue);
			try {
				String mytripResult = HttpUtil.request(path, param, "utf-8");
				resultMessage = JsonUtil.parseMessage(mytripResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMessage;
		}
		protected void showResult(String result){
			LoadingDialog.dismiss();
			// A null result means the request threw or no message could be parsed. Any other text
			// that is not exactly the success message is shown to the user as the error.
			if(result!=null){
				if(result.equals("个人资料修改成功！")){//修改成功
					// The values are written to preferences and to the ShaoXingApp fields, so the
					// fields this screen seeds from on its next start match what was saved.
					ShaoXingApp.preferencesEditor.putString("yuetaoage",ageValue);
					ShaoXingApp.preferencesEditor.putString("yuetaosex",sexValue);
					ShaoXingApp.preferencesEditor.commit();
					ShaoXingApp.ytkToken = ageValue;
					ShaoXingApp.ytkPassword = sexValue;
					
					// Undoes everything the first edit tap did: clears all three flags, hides the
					// panels and arrows, shows the hobby row again, and restores the button and
					// the title.
					editing = false;
					ageExpanded = false;
					sexExpanded = false;
					sexArrow.setVisibility(View.GONE);
					ageArrow.setVisibility(View.GONE);
					likeLayout.setVisibility(View.VISIBLE);
					yearLayout.setVisibility(View.GONE);
					sexLayout.setVisibility(View.GONE);
					sexArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
					ageArrow.setBackgroundResource(R.drawable.shuidian_reg_down);
					rightButton.setBackgroundResource(R.drawable.geren_bj_icon);
					initHeader("个人信息");
				}else{//修改错误
					DateUtil.showYueyuTip(YueTaoGeRenActivity.this, result);
				}
			}else{
				DateUtil.showYueyuTip(YueTaoGeRenActivity.this, "修改信息异常，请重试!");
			}
		}
	}
}
