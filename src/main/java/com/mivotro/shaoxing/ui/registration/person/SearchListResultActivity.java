/*
 * Shows the shared search history and checks a keyword against appointment records before handing
 * it to SearchListActivity. The records come from the raw reply passed in the "xmldata" extra,
 * which LocalBeanLoadTask parses into resultBeans, keeping only those whose getGhdzt() is "1".
 * Tapping a history entry or pressing Enter runs a substring test over each record's yymc, ksmc
 * and ysxm. On a hit it sets SearchListActivity.autoSearch and restarts that activity with the
 * keyword; otherwise it shows a not-found tip. If Enter comes before any records are loaded,
 * searchAfterLoad holds the search until loading finishes.
 */
package com.mivotro.shaoxing.ui.registration.person;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuyue.JiLuListBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;
import com.mivotro.shaoxing.view.XmlParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 预约记录搜索的页面。
 * 搜索内容的时候，判断数据列表是否为空，如为空则再次更新数据列表。
 *
 */
public class SearchListResultActivity extends InitHeaderActivity implements View.OnClickListener, View.OnKeyListener {
	private TextView titleView;
	private TextView hintView;
	private ImageView deleteBtn;	//删除
	private EditText searchEdt;
	private LinearLayout searchLayout;
	private ListView resultList;	//搜索历史
	
	private String keyword = "";
	private String xmlData;
	private String historyKey = "jiLulHistory";
	private List<Object> historyList = new ArrayList<Object>();
	private List<Object> resultBeans = new ArrayList<Object>();
	/**
	 * Set when Enter arrives while resultBeans is empty. collectValidBeans then runs searchBeans
	 * once and clears the flag.
	 */
	private boolean searchAfterLoad = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("历史记录");
		bindViews();
		loadHistory();
	}
	
	private void bindViews(){
		xmlData = getIntent().getStringExtra("xmldata");
		titleView = (TextView) findViewById(R.id.view0);
		hintView = (TextView) findViewById(R.id.view1);
		
		titleView.getLayoutParams().height = DimenUtil.scaleHeight(60);
		hintView.getLayoutParams().height = DimenUtil.scaleHeight(100);
		deleteBtn = (ImageView) findViewById(R.id.bike_delete_btn);
		deleteBtn.setOnClickListener(this);
		searchEdt = (EditText) findViewById(R.id.bike_search_edt);
		searchEdt.setTextSize(DimenUtil.scaleDensity(54));
		searchLayout = (LinearLayout) findViewById(R.id.bike_search_layout);
		searchLayout.getLayoutParams().height = DimenUtil.scaleHeight(120);
		resultList = (ListView) findViewById(R.id.train_listView);
		
		searchEdt.setOnKeyListener(this);
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if(arg0.length() > 0){
					deleteBtn.setVisibility(View.VISIBLE);
					keyword = arg0.toString();
				}else{
					deleteBtn.setVisibility(View.GONE);
					keyword = "";
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		// Parsing starts at once, so resultBeans is usually ready before the user searches.
		new LocalBeanLoadTask().execute(new String[0]);
	}
	
	/**
	 * 读取搜索历史
	 */
	private void loadHistory(){
		historyList = new ArrayList<Object>();
		String result = ShaoXingApp.preferences.getString(historyKey, null);
		// The stored value is split on "&" and read backwards, so the last entry shows first. A
		// value without any "&" yields no rows.
		if(result != null && result.contains("&")){
			String[] array = result.split("&");
			for(int i = array.length - 1; i >= 0; i --){
				historyList.add(array[i]);
			}
		}
		CommonAdapter adapter  = new CommonAdapter(this, historyList, R.layout.layout_train_pop_item, 
				new CommonAdapter.ItemBinder() {
			@Override
			public void bindView(View view, List<Object> list, final int position) {
				TextView desText = (TextView) view.findViewById(R.id.pup_item_txt);
				desText.getLayoutParams().height = DimenUtil.scaleHeight(100);
				desText.setTextSize(DimenUtil.scaleDensity(50));
				ImageView rightImg = (ImageView) view.findViewById(R.id.pup_item_right_img);
				rightImg.setVisibility(View.VISIBLE);
				desText.setText((String) list.get(position));
				rightImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Removing an entry rebuilds the whole list and its adapter from
						// preferences.
						String key = historyList.get(position).toString();
						HistoryUtil.removeItem(historyKey, key);
						loadHistory();
					}
				});
				desText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						boolean result = false;
						for(JiLuListBean bean : (List<JiLuListBean>) (List) resultBeans){
							String tempStr =  bean.getYymc() + bean.getKsmc() + bean.getYsxm();
							String str = historyList.get(position).toString();
							// Pattern.quote keeps regex symbols in the entry literal, so this is a
							// substring test, the same one searchBeans uses.
							String regex = ".*?"+Pattern.quote(str)+".*?";
							if(Pattern.matches(regex, tempStr)){
								result = true;
							}
						}
						// Goes to SearchListActivity only if at least one loaded record contains
						// the entry. With no records loaded, the tip is shown instead.
						if(result){
							SearchListActivity.autoSearch = true;
							Intent intent = new Intent(SearchListResultActivity.this, SearchListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("searchStr", historyList.get(position).toString());
							startActivity(intent);
						}else{
							DateUtil.showYueyuTip(SearchListResultActivity.this, "搜索结果不存在");
						}
					}
				});
			}
		});
		resultList.setAdapter(adapter);
	}
	
	private void searchBeans(){
		boolean result2 = false;
		for(JiLuListBean bean : (List<JiLuListBean>) (List) resultBeans){
			String str = bean.getYymc() + bean.getKsmc() + bean.getYsxm();
			// For example, a record joining to "ABC" matches keyword "B", and an empty keyword
			// matches every record.
			String regex = ".*?"+Pattern.quote(keyword)+".*?";
			if(Pattern.matches(regex, str)){
				result2 = true;
			}
		}
		if(result2){
			SearchListActivity.autoSearch = true;
			Intent intent = new Intent(SearchListResultActivity.this, SearchListActivity.class);
			// CLEAR_TOP returns to an existing SearchListActivity in the task and removes the
			// activities above it, this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("searchStr", keyword);
			startActivity(intent);
		}else{
			DateUtil.showYueyuTip(SearchListResultActivity.this, "搜索结果不存在");
		}
	}

	@Override
	public void onClick(View v) {
		if(v == deleteBtn){
			searchEdt.setText("");
		}
	}

	@Override
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		if(arg0 == searchEdt && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER 
				&& arg2.getAction() == KeyEvent.ACTION_DOWN && arg2.getRepeatCount() == 0){
			// With records loaded the search runs at once. Otherwise parsing runs again and the
			// search waits for it.
			if(resultBeans != null && resultBeans.size() > 0){
				searchBeans();
			}else{
				searchAfterLoad = true;
				new LocalBeanLoadTask().execute(new String[0]);
			}
		}
		return false;
	}

	private class LocalBeanLoadTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			return loadBeans((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			collectValidBeans((List<Object>) result);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(SearchListResultActivity.this, null);
			super.onPreExecute();
		}
		
		@SuppressWarnings("unchecked")
		protected List<Object> loadBeans(String... params){
			List<Object> beanList = new ArrayList<Object>();
			try {
				// Any parse failure, including a missing xmldata extra, leaves the empty list as
				// the result.
				beanList = XmlParser.parseList(new ByteArrayInputStream(xmlData.getBytes()), JiLuListBean.class, "bespeak");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return beanList;
		}
		
		protected void collectValidBeans(List<Object> list){
			LoadingDialog.dismissLoading();
			super.onPostExecute(list);
			if(list != null && list.size() > 0){
				for(int i = 0; i < list.size(); i ++){
					JiLuListBean bean = (JiLuListBean) list.get(i);
					if("1".equals(bean.getGhdzt())){
						// resultBeans is appended to, not replaced, so each finished load adds its
						// kept records to those already there.
						resultBeans.add(bean);
					}
				}
			}
			if(searchAfterLoad){
				searchAfterLoad = false;
				searchBeans();
			}
		}
	}
}
