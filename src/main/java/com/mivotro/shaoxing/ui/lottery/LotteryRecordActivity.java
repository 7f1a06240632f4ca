/*
 * Menu of four draw-result categories. Tapping a row opens LotteryRecordListActivity with that
 * category's LotteryTypes value under lottery_type, which the list screen reads to choose what to
 * load.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.LotteryTypes;
import com.mivotro.shaoxing.ui.R;

/**
 * @desc 开奖记录
 */
public class LotteryRecordActivity extends InitHeaderActivity implements
		View.OnClickListener {

	/**
	 * Clickable rows, one per LotteryTypes constant used in onClick: dlt, pl3, pl5 and qxc.
	 */
	private LinearLayout dltLayout, pl3Layout, pl5Layout, qxcLayout;

	/**
	 * The content view is set before initViews so its findViewById calls find the rows; the
	 * inherited rightButton is hidden.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_record);
		initHeader("开奖记录");

		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		dltLayout = (LinearLayout) findViewById(R.id.lottery_dlt_layout);
		pl3Layout = (LinearLayout) findViewById(R.id.lottery_pl3_layout);
		pl5Layout = (LinearLayout) findViewById(R.id.lottery_pl5_layout);
		qxcLayout = (LinearLayout) findViewById(R.id.lottery_qxc_layout);

		dltLayout.setOnClickListener(this);
		pl3Layout.setOnClickListener(this);
		pl5Layout.setOnClickListener(this);
		qxcLayout.setOnClickListener(this);
	}

	/**
	 * The cases differ only in the LotteryTypes constant. The extra key must stay lottery_type,
	 * because the list screen reads it by that name. This screen is not finished, so back returns
	 * here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_dlt_layout:
			Intent dltIntent = new Intent();
			dltIntent.setClass(LotteryRecordActivity.this,
					LotteryRecordListActivity.class);
			dltIntent.putExtra("lottery_type", LotteryTypes.dlt.getType());
			startActivity(dltIntent);
			break;
		case R.id.lottery_pl3_layout:
			Intent pl3Intent = new Intent();
			pl3Intent.setClass(LotteryRecordActivity.this,
					LotteryRecordListActivity.class);
			pl3Intent.putExtra("lottery_type", LotteryTypes.pl3.getType());
			startActivity(pl3Intent);
			break;
		case R.id.lottery_pl5_layout:
			Intent pl5Intent = new Intent();
			pl5Intent.setClass(LotteryRecordActivity.this,
					LotteryRecordListActivity.class);
			pl5Intent.putExtra("lottery_type", LotteryTypes.pl5.getType());
			startActivity(pl5Intent);
			break;
		case R.id.lottery_qxc_layout:
			Intent qxcIntent = new Intent();
			qxcIntent.setClass(LotteryRecordActivity.this,
					LotteryRecordListActivity.class);
			qxcIntent.putExtra("lottery_type", LotteryTypes.qxc.getType());
			startActivity(qxcIntent);
			break;
		default:
			break;
		}
	}
}
