/*
 * Entry menu for utility queries, where six tappable tiles open DianFeiActivity, ShuiFeiActivity,
 * MeiQiFeiActivity or TingQiActivity. TingQiActivity is reused for three tiles, each passing a
 * different "title" extra. initViews rescales the two row containers and each tile icon through
 * DimenUtil and gives all six labels the same text size. A single onClick matches the clicked view
 * by identity to pick the target screen.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

public class ShuiDianActivity extends InitHeaderActivity implements View.OnClickListener{
	private LinearLayout electricLayout;
	private LinearLayout waterLayout;
	private LinearLayout gasLayout;
	private LinearLayout stopElectricLayout;
	private LinearLayout stopWaterLayout;
	private LinearLayout stopGasLayout;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView label4;
	private TextView label5;
	private TextView label6;
	private ImageView electricImg;
	private ImageView waterImg;
	private ImageView gasImg;
	private ImageView stopElectricImg;
	private ImageView stopWaterImg;
	private ImageView stopGasImg;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_shuidian_main);
    	initHeader("水电煤查询");
    	initViews();
    }
    
    private void initViews(){
    	topLayout = (LinearLayout) findViewById(R.id.linear1);
    	LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
    	// Unlike the query screens, the height already set in the XML is fed back through
    	// scaleHeight, so the layout value serves as the design size. This assumes a fixed
    	// positive height, because MATCH_PARENT and WRAP_CONTENT are negative constants that
    	// scaling would alter. Calling it again would scale an already-scaled value.
    	topLayoutParams.height = DimenUtil.scaleHeight(topLayoutParams.height);
    	bottomLayout = (LinearLayout) findViewById(R.id.linear2);
    	LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
    	bottomLayoutParams.height = DimenUtil.scaleHeight(bottomLayoutParams.height);
    	
    	electricLayout = (LinearLayout) findViewById(R.id.dianli_layout);
    	waterLayout = (LinearLayout) findViewById(R.id.shuifei_layout);
    	gasLayout = (LinearLayout) findViewById(R.id.meiqi_layout);
    	stopElectricLayout =(LinearLayout) findViewById(R.id.tingdian_layout);
    	stopWaterLayout = (LinearLayout) findViewById(R.id.tingshui_layout);
    	stopGasLayout = (LinearLayout) findViewById(R.id.tingqi_layout);
    	
    	electricLayout.setOnClickListener(this);
    	waterLayout.setOnClickListener(this);
    	gasLayout.setOnClickListener(this);
    	stopElectricLayout.setOnClickListener(this);
    	stopWaterLayout.setOnClickListener(this);
    	stopGasLayout.setOnClickListener(this);
    	
    	label1 = (TextView) findViewById(R.id.t1);
    	// All six labels use the same scaled size of 50, so tiles stay uniform across screen
    	// densities.
    	label1.setTextSize(DimenUtil.scaleDensity(50.0F));
    	label2 = (TextView) findViewById(R.id.t2);
    	label2.setTextSize(DimenUtil.scaleDensity(50.0F));
    	label3 = (TextView) findViewById(R.id.t3);
    	label3.setTextSize(DimenUtil.scaleDensity(50.0F));
    	label4 = (TextView) findViewById(R.id.t4);
    	label4.setTextSize(DimenUtil.scaleDensity(50.0F));
    	label5 = (TextView) findViewById(R.id.t5);
    	label5.setTextSize(DimenUtil.scaleDensity(50.0F));
    	label6 = (TextView) findViewById(R.id.t6);
    	label6.setTextSize(DimenUtil.scaleDensity(50.0F));
    	
    	electricImg = (ImageView) findViewById(R.id.dianli_img);
    	waterImg = (ImageView) findViewById(R.id.shuifei_img);
    	gasImg = (ImageView) findViewById(R.id.meiqi_img);
    	stopElectricImg = (ImageView) findViewById(R.id.tingdian_img);
    	stopWaterImg = (ImageView) findViewById(R.id.tingshui_img);
    	stopGasImg = (ImageView) findViewById(R.id.tingqi_img);
    	// Icon widths go through scaleWidth, while the row heights above go through scaleHeight.
    	electricImg.getLayoutParams().width =  DimenUtil.scaleWidth(200.0F);
    	waterImg.getLayoutParams().width =  DimenUtil.scaleWidth(200.0F);
    	gasImg.getLayoutParams().width =  DimenUtil.scaleWidth(200.0F);
    	stopElectricImg.getLayoutParams().width = DimenUtil.scaleWidth(200.0F);
    	stopWaterImg.getLayoutParams().width = DimenUtil.scaleWidth(200.0F);
    	stopGasImg.getLayoutParams().width = DimenUtil.scaleWidth(200.0F);
    }
	/**
	 * Each of the six tile fields is checked by identity. A click from any other view falls
	 * through and does nothing.
	 */
	public void onClick(View v) {
		if(v == electricLayout){
			// The three fee screens need no extras. The water and gas screens restore their last
			// input from preferences on their own.
			startActivity(new Intent(this, DianFeiActivity.class));
		}else if(v == waterLayout){
			startActivity(new Intent(this, ShuiFeiActivity.class));
		}else if(v == gasLayout){
			startActivity(new Intent(this, MeiQiFeiActivity.class));
		}else if(v == stopElectricLayout){
			// One TingQiActivity serves all three outage tiles, and the "title" extra is the only
			// difference, e.g. the water tile sends "停水".
			Intent intent = new Intent(this,TingQiActivity.class);
			intent.putExtra("title", "停电");
			startActivity(intent);
		}else if(v == stopWaterLayout){
			Intent intent = new Intent(this,TingQiActivity.class);
			intent.putExtra("title", "停水");
			startActivity(intent);
		}else if(v == stopGasLayout){
			Intent intent = new Intent(this,TingQiActivity.class);
			intent.putExtra("title", "停气");
			startActivity(intent);
		}
	}
}
