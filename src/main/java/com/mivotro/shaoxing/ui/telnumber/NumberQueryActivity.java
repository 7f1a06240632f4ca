/*
 * Shows a menu of phone-number categories and opens the result screen for whichever one is tapped.
 * onCreate sets the layout and the header, then initViews scales the two row containers and eight
 * labels to the screen through DimenUtil and makes this activity the click listener for eight
 * category tiles. onClick maps the tapped tile to a category id string and a history key, and
 * starts NumberQueryResultActivity with them as the "id" and "saveStr" extras. The result screen
 * uses those extras to choose its header, filter its data and store its search history.
 */
package com.mivotro.shaoxing.ui.telnumber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

/**
 * Holds only view references and two strings; category and historyKey are overwritten on each
 * matching click before the Intent is built.
 */
public class NumberQueryActivity extends InitHeaderActivity implements
		OnClickListener {

	private LinearLayout linearLayout1, linearLayout2;
	private TextView textView1, textView2, textView3, textView4,

	textView5, textView6, textView7, textView8;

	/**
	 * category is sent as "id"; the result screen parses it as an integer from 1 to 12, uses it to
	 * pick its header title and matches it against TelphoneInfo ids. historyKey names the
	 * preference entry holding that category's search history.
	 */
	private String category, historyKey = "";
	
	/**
	 * onClick tells tiles apart by comparing the clicked view by reference against these fields.
	 */
	RelativeLayout expressLayout, 
	 bankLayout, insuranceLayout,
			supervisionLayout, afterSalesLayout, serviceLayout,
			travelLayout, hotelLayout, familyLayout, communityLayout,
			schoolLayout, commonLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain linear1, linear2, TextView01 to TextView08 and the eight tile
		// ids; findViewById returns null for a missing id, and the calls below would then throw.
		setContentView(R.layout.layout_numberquery2);
		initHeader("常用电话");
		initViews();
	}
	
	private void initViews() {
		linearLayout1 = (LinearLayout) findViewById(R.id.linear1);
		LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) linearLayout1
				.getLayoutParams();
		// The height from the layout XML is passed through DimenUtil.scaleHeight. This runs once
		// from onCreate; running it again would scale the already-scaled height a second time.
		params01.height = DimenUtil.scaleHeight(params01.height);

		// The second row gets the same one-time height scaling as the first.
		linearLayout2 = (LinearLayout) findViewById(R.id.linear2);
		LinearLayout.LayoutParams params02 = (LinearLayout.LayoutParams) linearLayout2
				.getLayoutParams();
		params02.height = DimenUtil.scaleHeight(params02.height);

		
		// Each tile is kept in a field so that onClick can compare the clicked view against it.
		bankLayout= (RelativeLayout) findViewById(R.id.bank_layout);
		expressLayout = (RelativeLayout) findViewById(R.id.kuaidi_layout);
		insuranceLayout = (RelativeLayout) findViewById(R.id.baoxian_layout);
		supervisionLayout = (RelativeLayout) findViewById(R.id.jiandu_layout);
		serviceLayout= (RelativeLayout) findViewById(R.id.kefu_layout);
		hotelLayout = (RelativeLayout) findViewById(R.id.hotel_layout);
		communityLayout= (RelativeLayout) findViewById(R.id.shequfuwu_layout);
		schoolLayout= (RelativeLayout) findViewById(R.id.xuexiao_layout);
		
		

		textView1 = (TextView) findViewById(R.id.TextView01);
		// getTextSize returns pixels while setTextSize(float) reads its argument as sp, so the
		// pixel size is passed through DimenUtil.scaleDensity before it is applied again.
		textView1.setTextSize(DimenUtil.scaleDensity(textView1.getTextSize()));
		textView2 = (TextView) findViewById(R.id.TextView02);
		textView2.setTextSize(DimenUtil.scaleDensity(textView2.getTextSize()));
		textView3 = (TextView) findViewById(R.id.TextView03);
		textView3.setTextSize(DimenUtil.scaleDensity(textView3.getTextSize()));
		textView4 = (TextView) findViewById(R.id.TextView04);
		textView4.setTextSize(DimenUtil.scaleDensity(textView4.getTextSize()));
		textView5 = (TextView) findViewById(R.id.TextView05);
		textView5.setTextSize(DimenUtil.scaleDensity(textView5.getTextSize()));
		textView6 = (TextView) findViewById(R.id.TextView06);
		textView6.setTextSize(DimenUtil.scaleDensity(textView6.getTextSize()));
		textView7 = (TextView) findViewById(R.id.TextView07);
		textView7.setTextSize(DimenUtil.scaleDensity(textView7.getTextSize()));
		textView8 = (TextView) findViewById(R.id.TextView08);
		textView8.setTextSize(DimenUtil.scaleDensity(textView8.getTextSize()));

		// Only views registered here send clicks to onClick from this screen.
		bankLayout.setOnClickListener(this);
		expressLayout.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
		supervisionLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
		communityLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);		
		
		
	}

	// 点击分类事件
	@Override
	public void onClick(View v) {
		// Example: tapping the bank tile sends "2" and "bankHistory", and the result screen shows
		// categoryNames[1] as its title.
		if (v == expressLayout) {
			category = "1";
			historyKey = "numberHistory";
		} else if (v == bankLayout) {
			category = "2";
			historyKey = "bankHistory";
		} else if (v == insuranceLayout) {
			category = "3";
			historyKey = "banxianHistory";
		} else if (v == supervisionLayout) {
			category = "4";
			historyKey = "jianduHistory";
		} else if (v == afterSalesLayout) {
			category = "5";

			historyKey = "shouhouHistory";
		} else if (v == serviceLayout) {
			category = "6";
			historyKey = "kefuHistory";
		} else if (v == travelLayout) {
			category = "7";
			historyKey = "lvxingsheHistory";
		} else if (v == hotelLayout) {
			category = "8";
			historyKey = "hotelHistory";
		} else if (v == familyLayout) {
			category = "9";
			historyKey = "familyHistory";
		} else if (v == communityLayout) {
			category = "10";
			historyKey = "shequfuwuHistory";
		} else if (v == schoolLayout) {
			category = "11";
			historyKey = "schoolHistory";
		} else if (v == commonLayout) {
			category = "12";
			historyKey = "changyongHistory";
		}

		// The extra keys "id" and "saveStr" must match the names NumberQueryResultActivity reads
		// in its onCreate.
		Intent intent = new Intent(NumberQueryActivity.this,
				NumberQueryResultActivity.class);
		intent.putExtra("id", category);
		intent.putExtra("saveStr", historyKey);
		if (intent != null) {
			startActivity(intent);
		}
	}
}
