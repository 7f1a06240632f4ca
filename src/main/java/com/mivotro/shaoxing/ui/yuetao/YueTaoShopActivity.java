/*
 * Shows a merchant page for the business id that the launching intent passes under "code_result".
 * onCreate sets up the header, whose right button opens YueTaoGeRenActivity, sizes the views and
 * starts LoadShopTask. The task posts the city id and business id to QRCode.jsp and parses the
 * reply into YTKBusinessBean objects. Only the first bean is shown. A null or empty list opens
 * YueTaoErrorActivity with isNet set to false and finishes this screen.
 */
package com.mivotro.shaoxing.ui.yuetao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.YTKBusinessBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 越淘卡，商家展示页
 */
public class YueTaoShopActivity extends InitHeaderActivity implements View.OnClickListener {

	private LinearLayout menuLayout;
	private TextView titleText6, subtitleText, infoText; // 文本
	private TextView discountLabel, discountValue, consumeText, shopNameText; // 折扣数目
	/**
	 * Replaced by the parsed list; if the request throws on the first load, the initial empty list
	 * is returned and leads to the error screen.
	 */
	private List<Object> shopList = new ArrayList<Object>();
	private TextView specialtyText, recommendText, recommendDiscountText, introText, addressText, phoneText; // 属性列表
	/**
	 * Null when the intent has no "code_result" extra; it is still put into the request parameters
	 * as is.
	 */
	private String businessId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuetao_shop);
		initHeader("\u8d8a\u6dd8\u5361");
		// rightButton comes from InitHeaderActivity; it is made visible here because only this
		// screen needs it.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.yuetao_geren_img);
		rightButton.setOnClickListener(this);
		businessId = getIntent().getStringExtra("code_result");
		System.out.println(businessId);
		initViews();
		new LoadShopTask().execute();
	}

	private void initViews() {
		menuLayout = (LinearLayout) findViewById(R.id.mymsg_layout);
		// Heights go through DimenUtil.scaleHeight and text sizes through scaleDensity, matching
		// the other yuetao screens.
		menuLayout.getLayoutParams().height = DimenUtil.scaleHeight(500.0F);
		titleText6 = (TextView) findViewById(R.id.view1);
		titleText6.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		subtitleText = (TextView) findViewById(R.id.view2);
		subtitleText.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
		infoText = (TextView) findViewById(R.id.view3);
		infoText.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
		discountLabel = (TextView) findViewById(R.id.zhekou_txt);
		discountValue = (TextView) findViewById(R.id.zhekoushu_txt);
		consumeText = (TextView) findViewById(R.id.xiaofei_txt);
		shopNameText = (TextView) findViewById(R.id.name_txt);
		discountLabel.setTextSize(DimenUtil.scaleDensity(72.0F));
		discountValue.setTextSize(DimenUtil.scaleDensity(72.0F));
		consumeText.setTextSize(DimenUtil.scaleDensity(40.0F));
		shopNameText.setTextSize(DimenUtil.scaleDensity(40.0F));
		specialtyText = (TextView) findViewById(R.id.cai_txt); // 属性
		recommendText = (TextView) findViewById(R.id.tuijian_txt); // 推荐商户
		recommendDiscountText = (TextView) findViewById(R.id.tjzhekou_txt); // 推荐商户折扣
		introText = (TextView) findViewById(R.id.jieshao_txt); // 介绍
		addressText = (TextView) findViewById(R.id.dizhi_txt); // 地址
		phoneText = (TextView) findViewById(R.id.dianhua_txt); // 电话
		specialtyText.setTextSize(DimenUtil.scaleDensity(60.0F));
		recommendText.setTextSize(DimenUtil.scaleDensity(50.0F));
		recommendDiscountText.setTextSize(DimenUtil.scaleDensity(72.0F));
		introText.setTextSize(DimenUtil.scaleDensity(45.0F));
		addressText.setTextSize(DimenUtil.scaleDensity(45.0F));
		phoneText.setTextSize(DimenUtil.scaleDensity(45.0F));
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			Intent intent = new Intent(YueTaoShopActivity.this, YueTaoGeRenActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 加载商家页面
	 */
	private class LoadShopTask extends AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(YueTaoShopActivity.this, null);
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			return loadShop(params);
		}

		protected List<Object> loadShop(String... params) {
			String url = ShaoXingApp.ytkInterfaceUrl + "QRCode.jsp"; // 连接
			HashMap<String, String> paramMap = new HashMap<String, String>();
			// The city id is a static value held by ShaoXingApp and is sent with every shop
			// request.
			paramMap.put("ytkId", ShaoXingApp.ytkCity);
			System.out.println(ShaoXingApp.ytkCity);
			paramMap.put("businessId", businessId);
			try {
				String content = HttpUtil.request(url, paramMap, "utf-8");// 获取json
				shopList = JsonUtil.parseList(content, YTKBusinessBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return shopList;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showShop(result);
		}

		protected void showShop(List<Object> list) {
			LoadingDialog.dismiss();
			if (list != null && !list.isEmpty()) {
				// Any beans after the first are ignored.
				YTKBusinessBean business = (YTKBusinessBean) list.get(0);
				discountValue.setText(business.getDiscount());
				shopNameText.setText("\u672c\u5e97\u540d\u79f0\uff1a" + business.getName());
				// The recommended-merchant discount is always blanked; the other fields get fixed
				// prefixes joined with bean values.
				recommendDiscountText.setText("");
				consumeText.setText("\u672c\u5e97\u6d88\u8d39\uff1a" + business.getTimes() + "\u6b21");
				recommendText.setText("\u63a8\u8350\u5546\u94fa\uff1a" + business.getTuijianName());
				introText.setText("\u5e97\u94fa\u4ecb\u7ecd\uff1a" + business.getTuijianIntr());
				addressText.setText("\u5730\u5740\uff1a" + business.getTuijianAdd());
				phoneText.setText("\u7535\u8bdd\uff1a" + business.getTuijianPhone());
			} else {
				// isNet is passed as false so the error screen can tell this case apart from other
				// callers.
				Intent intent = new Intent(YueTaoShopActivity.this, YueTaoErrorActivity.class);
				intent.putExtra("isNet", false);
				startActivity(intent);
				// Finishing stops Back from returning to an empty shop page.
				finish();
			}
		}

	}

}
