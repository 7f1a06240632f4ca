/*
 * Lists appointment records and filters them by keyword. BespeakQueryTask posts a bespeak-list
 * request carrying the current keyword and keeps only records whose getGhdzt() is "1". It puts
 * them both in beanList, which is shown, and in allBeans, the unfiltered copy. It then shows them,
 * or filters them first when SearchListResultActivity has set the static autoSearch flag.
 * filterBeans narrows beanList from allBeans and records hits in the history kept under
 * historyKey, and showBeanList rebuilds the adapter each time. The query reruns on every onResume
 * and whenever the search box is cleared.
 */
package com.mivotro.shaoxing.ui.registration.person;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.api.ApiClient;
import com.mivotro.shaoxing.entity.yuyue.JiLuListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.registration.RegistrationMainActivity;
import com.mivotro.shaoxing.ui.registration.hospitals.XiangQingActivity;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends InitHeaderActivity implements View.OnClickListener, View.OnKeyListener {
	private LinearLayout searchLayout;
	private EditText searchEdt;
	private ImageView deleteImg;
	private ListView listView;
	
	/**
	 * beanList is what the list shows. allBeans keeps every record kept from the last query, so
	 * filterBeans can always narrow again from the full set.
	 */
	private List<Object> beanList = new ArrayList<Object>();
	private List<Object> allBeans = new ArrayList<Object>();
	/**
	 * Raw reply of the last query. It is handed to SearchListResultActivity so that screen can
	 * parse the same records without another request.
	 */
	private String xmlData;
	private ItemAdapter adapter;
	
	private boolean hasMore = true;
	private int pageIndex = 1;
	private int unusedCount = 0;
	private String currentDate = "";
	
	private String keyword = "";
	/**
	 * Static so SearchListResultActivity can set it before starting this activity. showResults
	 * clears it after one filtered display.
	 */
	public static boolean autoSearch = false;
	/**
	 * Same preference key as in SearchListResultActivity, so both screens read and write one
	 * search history.
	 */
	private String historyKey = "jiLulHistory";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_searchlist);
		initHeader("预约记录");
		bindViews();
	}
	
	private void bindViews(){
		searchEdt = (EditText) findViewById(R.id.search_edt);
		deleteImg = (ImageView) findViewById(R.id.delete_img);
		listView = (ListView) findViewById(R.id.listView);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		
		searchLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteImg.setOnClickListener(this);
		
		setupSearchWatcher();
	}
	
	private void setupSearchWatcher() {
		searchLayout.getLayoutParams().height = DimenUtil.scaleHeight(120);
		searchEdt.setTextSize(DimenUtil.scaleDensity(54));
		searchEdt.setOnKeyListener(this);
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Clearing the box, by typing or through deleteImg, drops the filter and reloads
				// the full list from the server.
				if(arg0.length() == 0){
					deleteImg.setVisibility(View.INVISIBLE);
					keyword = "";
					beanList = new ArrayList<Object>();
					hasMore = true;
					new BespeakQueryTask().execute(new String[0]);
				}else{
					deleteImg.setVisibility(View.VISIBLE);
					keyword = searchEdt.getText().toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so returning to this screen refreshes the list. A missing or empty
		// searchStr extra means no keyword.
		currentDate = DateUtil.getToday();
		keyword = getIntent().getStringExtra("searchStr");
		if(keyword == null || "".equals(keyword)){
			keyword = "";
		}
		new BespeakQueryTask().execute(new String[0]);
		super.onResume();
	}
	private class BespeakQueryTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			return queryBespeakList((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResults((List<Object>) result);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SearchListActivity.this, null);
			super.onPreExecute();
		}
		
		@SuppressWarnings("unchecked")
		protected List<Object> queryBespeakList(String... params){
			StringBuffer buffer = new StringBuffer();
			// The keyword is HTML-encoded so characters such as < or & cannot break the XML body.
			buffer.append("<bespeak-list><hzid>").append(ShaoXingApp.locationDistrict)
			.append("</hzid><token>").append(ShaoXingApp.locationCity).
			append("</token>").append("<keyword>").append(TextUtils.htmlEncode(keyword)).append("</keyword></bespeak-list>");
			List<Object> beanLists = new ArrayList<Object>();
			// Both lists are replaced before the request, so showResults appends to empty lists
			// and repeated queries do not stack the same records.
			beanList = new ArrayList<Object>();
			allBeans = new ArrayList<Object>();
			
			try {
				xmlData = ApiClient.postData(buffer.toString(), ShaoXingApp.yyptBaseUrl, "utf-8");
				// On any exception beanLists stays the empty list, so showResults takes its
				// no-results branch.
				beanLists = XmlParser.parseList(new ByteArrayInputStream(xmlData.getBytes()), JiLuListBean.class, "bespeak");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return beanLists;
		}
		
		@SuppressWarnings("unchecked")
		protected void showResults(List<Object> beans){
			LoadingDialog.dismissLoading();
			super.onPostExecute(beans);
			if(beans != null && beans.size() > 0){
				for(int i = 0; i < beans.size(); i ++){
					JiLuListBean bean = (JiLuListBean) beans.get(i);
					// Only records whose getGhdzt() equals "1" are kept. For example, a reply of
					// three records with values "1", "0" and "1" leaves two.
					if("1".equals(bean.getGhdzt())){
						beanList.add(bean);
						allBeans.add(bean);
					}
				}
				// When arriving from a chosen history entry, the list is filtered by that keyword
				// instead of shown whole. The flag is then reset so later reloads show everything.
				if(autoSearch){
					filterBeans();
					autoSearch = false;
					return;
				}
				showBeanList();
			}else{
				hasMore = false;
			}
		}
	}
	private void showBeanList(){
		final List<Object> shownList = beanList;
		adapter = new ItemAdapter(this, shownList, 
				R.layout.layout_reg_yuyuelist_item, new ItemAdapter.ItemBinder() {
			@Override
			public void bindView(View view, List<Object> list, int position) {
				JiLuListBean bean = (JiLuListBean) list.get(position);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.yuyuelist_ll);
				TextView timeText = (TextView) view.findViewById(R.id.list_time_txt);
				TextView hiTxt = (TextView) view.findViewById(R.id.list_hospital_txt);
				TextView doTxt = (TextView) view.findViewById(R.id.list_doctor_txt);
				timeText.setText(bean.getYyrq() + "\n" + bean.getYysjd());
				hiTxt.setText(bean.getKsmc());
				doTxt.setText(bean.getYsxm());
				
				layout.getLayoutParams().height = DimenUtil.scaleHeight(157);
				timeText.setTextSize(DimenUtil.scaleDensity(45));
				hiTxt.setTextSize(DimenUtil.scaleDensity(45));
				doTxt.setTextSize(DimenUtil.scaleDensity(45));
				
				// Rows with a date are colored by the day count between today and the appointment
				// date. A positive count gets R.color.input_black, and zero or negative gets
				// black. Rows without a date keep their default color.
				if(bean.getYyrq() != null && !"".equals(bean.getYyrq())){
					int result = Integer.parseInt(DateUtil.daysBetween(currentDate, bean.getYyrq()));
					if(result > 0){
						timeText.setTextColor(getResources().getColor(R.color.input_black));
						hiTxt.setTextColor(getResources().getColor(R.color.input_black));
						doTxt.setTextColor(getResources().getColor(R.color.input_black));
					}else{
						timeText.setTextColor(Color.BLACK);
						hiTxt.setTextColor(Color.BLACK);
						doTxt.setTextColor(Color.BLACK);
					}
				}
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position indexes shownList, the same list the adapter was built from, so it
				// stays correct after filtering.
				JiLuListBean bean = (JiLuListBean) shownList.get(arg2);
				if(bean.getYyrq() != null && !"".equals(bean.getYyrq())){
					int result = Integer.parseInt(DateUtil.daysBetween(currentDate, bean.getYyrq()));
					// A positive day count is reported as an expired appointment. Otherwise the
					// detail screen opens with the record's id and yydm, and this screen closes.
					// Rows without a date do nothing on tap.
					if(result > 0){
						DateUtil.showYueyuTip(SearchListActivity.this, "该预约单已过期");
					}else{
						Intent intent = new Intent(SearchListActivity.this, XiangQingActivity.class);
						intent.putExtra("id", bean.getId());
						intent.putExtra("yydm", bean.getYydm());
						startActivity(intent);
						finish();
					}
				}
			}
		});
	}
	
	/**
	 * 数据过滤
	 */
	private void filterBeans(){
		beanList = new ArrayList<Object>();
		boolean found = false;
		for(int i = 0; i < allBeans.size(); i ++){
			JiLuListBean bean = (JiLuListBean) allBeans.get(i);
			// Matching is a plain substring test on yymc, ksmc and ysxm joined together. For
			// example, "A", "B" and "C" give "ABC", which matches keyword "BC" but not "AC".
			String str = bean.getYymc() + bean.getKsmc() + bean.getYsxm();
			if(str.contains(keyword)){
				beanList.add(bean);
				found = true;
			}
		}
		
		showBeanList();
		// The keyword is saved to history only when at least one record matched, so searches with
		// no hits add no entry.
		if(found){
			HistoryUtil.addItem(historyKey, keyword);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == searchLayout){
			// With no saved history, the inline search box is revealed and the keyboard shown.
			// Otherwise the history screen opens with the last raw reply.
			String result = ShaoXingApp.preferences.getString(historyKey, null);
			if(result == null || "".equals(result)){
				searchEdt.setVisibility(View.VISIBLE);
				searchEdt.requestFocus();
				InputMethodManager imm = (InputMethodManager) searchEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdt, 0);
			}else{
				Intent intent = new Intent(this, SearchListResultActivity.class);
				intent.putExtra("xmldata", xmlData);
				startActivity(intent);
			}
		}else if(v == backButton){
			Intent intent = new Intent(this, RegistrationMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else if(v == deleteImg){
			searchEdt.setText("");
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On the first key-down of Back, the screen goes to RegistrationMainActivity with
		// CLEAR_TOP and finishes. The event still reaches super afterwards.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN 
				&& event.getRepeatCount() == 0){
			Intent intent = new Intent(this, RegistrationMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		if(arg0 == searchEdt && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER 
				&& arg2.getAction() == KeyEvent.ACTION_DOWN && arg2.getRepeatCount() == 0){
			// Enter filters the loaded records locally without a new request. An empty keyword
			// does nothing.
			if(keyword != null && !"".equals(keyword)){
				hasMore = true;
				filterBeans();
			}
		}
		// Returning false lets the EditText handle the key as well.
		return false;
	}
}
