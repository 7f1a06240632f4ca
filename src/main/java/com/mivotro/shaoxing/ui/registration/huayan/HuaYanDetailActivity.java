/*
 * Shows one result record, with a header of name, gender and date and a list of indicator rows
 * below it. DetailLoadTask sends the "rowid" extra from HuaYanTypeActivity to the jyxx endpoint in
 * a query envelope. The single response is parsed twice: once into detailBean for the header and
 * once into HuaYanItem rows for itemList. setupList binds itemList to the ListView before the
 * request returns and again after a non-empty result.
 */
package com.mivotro.shaoxing.ui.registration.huayan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.huayan.HuaYanDetailBean;
import com.mivotro.shaoxing.entity.huayan.HuaYanItem;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;
import com.mivotro.shaoxing.weiget.SoapClient;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class HuaYanDetailActivity extends InitHeaderActivity {
	private ListView listView;

	private TextView nameText;
	private TextView genderText;
	private TextView dateText;
	private TextView itemNameText;
	private TextView resultText;
	private TextView referenceText;
	private LinearLayout infoLayout;
	private LinearLayout titleLayout;
	private TextView dividerView;
	/**
	 * Written in doInBackground and read in showDetail, but only read when the parsed item list is
	 * non-empty.
	 */
	private HuaYanDetailBean detailBean;
	private String jyxxUrl = ShaoXingApp.portalUrl + "jyxx";
	/**
	 * Backing list for the adapter; it stays empty until showDetail appends the parsed HuaYanItem
	 * rows.
	 */
	private List<Object> itemList = new ArrayList<Object>();
	/**
	 * A missing extra leaves this null, and String.valueOf then sends the text "null" as the
	 * rowid.
	 */
	private String rowId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test_huayantypedetail);
		initHeader("化验项目详情");
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);

		rowId = getIntent().getStringExtra("rowid");
		nameText = (TextView) findViewById(R.id.testxm_txt);
		nameText.setTextSize(DimenUtil.scaleDensity(72.0F));
		genderText = (TextView) findViewById(R.id.testxb_txt);
		genderText.setTextSize(DimenUtil.scaleDensity(36.0F));
		dateText = (TextView) findViewById(R.id.testsj_txt);
		dateText.setTextSize(DimenUtil.scaleDensity(36.0F));
		itemNameText = (TextView) findViewById(R.id.xiangmu_txt);
		resultText = (TextView) findViewById(R.id.jieguo_txt);
		referenceText = (TextView) findViewById(R.id.cankao_txt);
		itemNameText.setTextSize(DimenUtil.scaleDensity(45.0F));
		resultText.setTextSize(DimenUtil.scaleDensity(45.0F));
		referenceText.setTextSize(DimenUtil.scaleDensity(45.0F));
		infoLayout = (LinearLayout) findViewById(R.id.mymsg_layout);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.getLayoutParams().height = DimenUtil.scaleHeight(112.0F);
		dividerView = (TextView) findViewById(R.id.view);
		infoLayout.getLayoutParams().height = DimenUtil.scaleHeight(500.0F);
		dividerView.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);

		// The task runs asynchronously, so the setupList call right after it binds an empty list,
		// and no rows show until showDetail binds again.
		new DetailLoadTask().execute();
		setupList();
	}

	private class DetailLoadTask extends
			AsyncTask<String, Object, List<Object>> {

		@Override
		protected List<Object> doInBackground(String... params) {
			return fetchDetail(params);
		}

		protected void onPostExecute(List<Object> result) {
			showDetail(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(HuaYanDetailActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * Each parse gets its own ByteArrayInputStream over the same response, because the first
		 * parse consumes its stream. An exception is printed and the empty list is returned. If it
		 * comes after the first parse, detailBean may already be set, but it is ignored because
		 * the list is empty.
		 */
		protected List<Object> fetchDetail(String... params) {
			List<Object> list = new ArrayList<Object>();
			try {
				String requestXml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:por=\"http://portal.wonders.com/\">"
						+ "<soapenv:Header/>"
						+ "<soapenv:Body>"
						+ "<por:query>"
						+ "<rowid>"
						+ TextUtils.htmlEncode(String.valueOf(rowId))
						+ "</rowid></por:query>"
						+ "</soapenv:Body>"
						+ "</soapenv:Envelope>";
				String result = SoapClient.post(jyxxUrl, requestXml);
				detailBean = (HuaYanDetailBean) XmlParser.parse(
						new ByteArrayInputStream(result.getBytes()),
						HuaYanDetailBean.class);
				// Yields one HuaYanItem per "indicator" element.
				list = XmlParser.parseList(new ByteArrayInputStream(
						result.getBytes()), HuaYanItem.class, "indicator");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		/**
		 * An empty or failed result leaves the header and the list blank, with no tip, and the
		 * screen stays open.
		 */
		protected void showDetail(List<Object> result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);

			if (result != null && result.size() > 0) {
				nameText.setText(detailBean.getBrxm());
				// "1" gives the male label; any other value, including null, gives the female
				// label.
				if ("1".equals(detailBean.getBrxb())) {
					genderText.setText("男");
				} else {
					genderText.setText("女");
				}
				String dateStr = detailBean.getCjrq();
				// Keeps only the first 10 characters of cjrq. A null or shorter value is shown
				// as it is.
				if (dateStr != null && dateStr.length() > 10) {
					dateStr = (String) dateStr.subSequence(0, 10);
				}
				dateText.setText(dateStr);
				itemList.addAll(result);
				setupList();
			}
		}
	}

	private void setupList() {
		// Each row shows the name, result and reference value of one indicator, with the three
		// text sizes scaled through DimenUtil on every bind.
		listView.setAdapter(new CommonAdapter(HuaYanDetailActivity.this,
				itemList, R.layout.layout_huayandetail_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bindView(View view, List<Object> list,
							int position) {
						LinearLayout item_layout = (LinearLayout) view
								.findViewById(R.id.tijianitem_layout);

						TextView itemText = (TextView) view
								.findViewById(R.id.xiangmu_txt);
						TextView resultText = (TextView) view
								.findViewById(R.id.jieguo_txt);
						TextView referenceText = (TextView) view
								.findViewById(R.id.cankao_txt);
						itemText.setTextSize(DimenUtil.scaleDensity(45.0F));
						resultText.setTextSize(DimenUtil.scaleDensity(45.0F));
						referenceText.setTextSize(DimenUtil.scaleDensity(45.0F));

						HuaYanItem item = (HuaYanItem) list.get(position);
						itemText.setText(item.getJczbmc());
						resultText.setText(item.getJczbjg());
						referenceText.setText(item.getCkz());
					}
				}));
	}

}
