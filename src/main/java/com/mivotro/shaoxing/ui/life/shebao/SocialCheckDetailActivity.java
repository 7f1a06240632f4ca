/*
 * Shows a social-insurance query result that was fetched elsewhere: a JSON string arrives in the
 * Intent under "jsonData" and SearchTask parses it into SocialSerach records off the main thread.
 * The first record fills the header fields, and every record becomes a row in the list; an empty
 * or unparsable result shows a tip and closes the screen. initViews scales layout heights and text
 * sizes through DimenUtil and must finish before the task starts, because showResult writes to the
 * views it assigns. Two buttons open the payment and medical-claim screens.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.shaoxing.view.MovieListView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.shebao.SocialSerach;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 社保查询结果
 * 
 */
public class SocialCheckDetailActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private String jsonData;
	private RelativeLayout headerLayout2;
	private LinearLayout nameLayout;
	private MovieListView listView;
	private TextView socialNoText;
	private TextView idCardText;
	private TextView nameText;
	private TextView unitText;
	private LinearLayout paymentLayout;
	private Button paymentButton;
	private LinearLayout medicalLayout;
	private Button medicalButton;
	private TextView label1;
	private TextView label2;
	private TextView label3;
	/**
	 * Starts empty and is replaced by SearchTask with the parsed list, or with null on failure;
	 * the adapter is bound to it only after a non-empty parse.
	 */
	private List<Object> results = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_life_socialresult);
		initHeader("查询结果");
		jsonData = getIntent().getStringExtra("jsonData");
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		headerLayout2 = (RelativeLayout) findViewById(R.id.tou_linear);
		// Heights from the layout are rescaled in place on the existing LayoutParams object, so
		// each view needs a LinearLayout parent or the cast fails.
		LinearLayout.LayoutParams headerparams2 = (LinearLayout.LayoutParams) headerLayout2.getLayoutParams();
		headerparams2.height = DimenUtil.scaleHeight(headerparams2.height);

		nameLayout = (LinearLayout) findViewById(R.id.name_linear);
		LinearLayout.LayoutParams nameparams = (LinearLayout.LayoutParams) nameLayout.getLayoutParams();
		nameparams.height = DimenUtil.scaleHeight(nameparams.height);

		listView = (MovieListView) findViewById(R.id.listView);

		socialNoText = (TextView) findViewById(R.id.social_bianhao_txt);
		// Text sizes go through DimenUtil.scaleDensity from fixed base values: 72 for the name, 36
		// for the other header fields.
		socialNoText.setTextSize(DimenUtil.scaleDensity(36));
		idCardText = (TextView) findViewById(R.id.social_idcard_txt);
		idCardText.setTextSize(DimenUtil.scaleDensity(36));
		nameText = (TextView) findViewById(R.id.social_name_txt);
		nameText.setTextSize(DimenUtil.scaleDensity(72));
		unitText = (TextView) findViewById(R.id.social_danwei_txt);
		unitText.setTextSize(DimenUtil.scaleDensity(36));

		paymentLayout = (LinearLayout) findViewById(R.id.jiaofei_linear);
		LinearLayout.LayoutParams paymentParams = (LinearLayout.LayoutParams) paymentLayout.getLayoutParams();
		paymentParams.height = DimenUtil.scaleHeight(paymentParams.height);
		paymentButton = (Button) findViewById(R.id.jiaofei_btn);
		paymentButton.setTextSize(DimenUtil.scaleDensity(60));

		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) paymentButton.getLayoutParams();
		params4.height = DimenUtil.scaleHeight(params4.height);

		paymentButton.setOnClickListener(this);

		medicalLayout = (LinearLayout) findViewById(R.id.yibao_linear);
		LinearLayout.LayoutParams medicalParams = (LinearLayout.LayoutParams) medicalLayout.getLayoutParams();
		medicalParams.height = DimenUtil.scaleHeight(medicalParams.height);
		medicalButton = (Button) findViewById(R.id.yibao_btn);
		medicalButton.setTextSize(DimenUtil.scaleDensity(60));

		LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) medicalButton.getLayoutParams();
		params5.height = DimenUtil.scaleHeight(params5.height);

		medicalButton.setOnClickListener(this);

		label1 = (TextView) findViewById(R.id.textView1);
		label1.setTextSize(DimenUtil.scaleDensity(45));
		label2 = (TextView) findViewById(R.id.textView2);
		label2.setTextSize(DimenUtil.scaleDensity(45));
		label3 = (TextView) findViewById(R.id.textView3);
		label3.setTextSize(DimenUtil.scaleDensity(45));

		// Launched last so every view field that showResult uses is already assigned when the task
		// finishes.
		new SearchTask().execute();
	}

	/**
	 * 绑定数据
	 */
	private void bindAdapter() {
		// CommonAdapter is given the results field itself; the binder casts each entry to
		// SocialSerach and calls toString on its type, amount and status, so each of these must be
		// non-null.
		listView.setAdapter(new CommonAdapter(this, results,
				R.layout.layout_life_socialitem, new CommonAdapter.ItemBinder() {
					@Override
					public void bind(View view, List<Object> list, int position) {
						SocialSerach item = (SocialSerach) list.get(position);

						TextView socialtypeTxt = (TextView) view.findViewById(R.id.socialtype_txt);
						socialtypeTxt.setTextSize(DimenUtil.scaleDensity(54));
						TextView socialnumTxt = (TextView) view.findViewById(R.id.socialnum_txt);
						socialnumTxt.setTextSize(DimenUtil.scaleDensity(54));
						TextView socialcanbaoTxt = (TextView) view.findViewById(R.id.socialcanbao_txt);
						socialcanbaoTxt.setTextSize(DimenUtil.scaleDensity(54));

						socialtypeTxt.setText(item.getType().toString());
						socialnumTxt.setText(item.getMoneynum().toString());

						// Status code "0" shows as insured and "1" as not insured; any other value
						// leaves the view's text unchanged.
						if ("0".equals(item.getCanbao().toString())) {
							socialcanbaoTxt.setText("已参保");
						} else if ("1".equals(item.getCanbao().toString())) {
							socialcanbaoTxt.setText("未参保");
						}

					}
				}));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The buttons are told apart by identity, since both use this activity as their listener.
		if (v == paymentButton) {
			// 缴费信息
			intent = new Intent(SocialCheckDetailActivity.this,
					SocialCheckDetailJiaoFeiActivity2.class);
			startActivity(intent);
		} else if (v == medicalButton) {
			// 医保报销查看
			intent = new Intent(SocialCheckDetailActivity.this,
					SocialCheckDetailYiBaoActivity.class);
			startActivity(intent);
		}
	}

	private class SearchTask extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(SocialCheckDetailActivity.this,
					R.string.string_loading);
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			// Parsing runs on the background thread; onPostExecute then forwards to showResult on
			// the main thread.
			return query(params);
		}

		protected void onPostExecute(List<Object> result) {
			showResult(result);
		}

		protected List<Object> query(Void... arg0) {

			try {
				// Parsing writes the results field directly, so the adapter later shares this same
				// list; any exception sets it to null.
				results = JsonUtil.parseList(jsonData, SocialSerach.class);
			} catch (Exception e) {
				e.printStackTrace();
				results = null;
				System.out.println("获取数据异常或解析错误");
			}

			return results;
		}

		protected void showResult(List<Object> list) {
			super.onPostExecute(list);
			LoadingDialog.dismiss();
			// The dialog is dismissed first in both branches. A null or empty list ends the
			// activity. Otherwise record 0 supplies the social-insurance number and employer, and
			// the name and ID-card lines come from ShaoXingApp static fields rather than the JSON.
			if (list != null && list.size() > 0) {
				// 初始化界面
				SocialSerach item = (SocialSerach) list.get(0);
				socialNoText.setText("社保编号：" + item.getBianhao().toString());
				idCardText
						.setText("身份证号：" + ShaoXingApp.locationAddress);
				nameText.setText(ShaoXingApp.locationName);
				unitText.setText(item.getDanwei().toString());

				bindAdapter();
			} else {
				DateUtil.showYueyuTip(SocialCheckDetailActivity.this, "抱歉，暂无数据，请重新输入");
				SocialCheckDetailActivity.this.finish();
			}
		}
	}
}
