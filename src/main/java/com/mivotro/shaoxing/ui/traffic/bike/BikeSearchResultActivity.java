/*
 * Lets the user type a bike-station name or pick a past search, and returns the chosen text to the
 * caller with result code 1 under the extra searchStr. Past searches come from an '&'-joined
 * string in shared preferences; each row offers delete or select. Pressing Enter searches the
 * cached stations by substring. When the cache is empty, StationFetchTask first fetches the
 * stations into that same field and then calls searchStation.
 */
package com.mivotro.shaoxing.ui.traffic.bike;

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
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.BikeStationInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 自行车站点搜索
 */
public class BikeSearchResultActivity extends InitHeaderActivity implements View.OnClickListener, View.OnKeyListener{
	
	private EditText searchEdit;
	private ImageView clearButton;
	private ListView resultList;
	/**
	 * Holds the current text of the search field.
	 */
	private String keyword="";
	private String historyKey = "bikesearch";
	/**
	 * Set by searchStation when any station name contains keyword.
	 */
	private boolean found=false;
	
	private TextView headerView,footerView;
	private LinearLayout searchLayout;
	
	/**站点信息*/
	private List<Object> stations = new ArrayList<Object>();
	private List<Object> historyList = new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("历史记录");
		initViews();
		loadHistory();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		headerView=(TextView)this.findViewById(R.id.view0);
		footerView=(TextView)this.findViewById(R.id.view1);
		headerView.getLayoutParams().height=DimenUtil.scaleHeight(60);
		footerView.getLayoutParams().height=DimenUtil.scaleHeight(100);
		clearButton = (ImageView)findViewById(R.id.bike_delete_btn);
		clearButton.setOnClickListener(this);
		searchEdit=(EditText) findViewById(R.id.bike_search_edt);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54));
		searchLayout=(LinearLayout) findViewById(R.id.bike_search_layout);
		searchLayout.getLayoutParams().height=DimenUtil.scaleHeight(120);
		resultList = (ListView)findViewById(R.id.train_listView);
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// keyword always follows the field, so clearing it also clears keyword.
				keyword=s.toString();
				if(s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * 加载历史记录
	 */
	private void loadHistory(){
		historyList = new ArrayList<Object>();
		// Only a stored string containing '&' is split; entries are added in reverse so the last
		// stored one is listed first, e.g. "a&b&c" shows c, b, a.
		String history=ShaoXingApp.preferences.getString(historyKey, null);
		if(history != null && history.contains("&")){
			String[] historyArray = history.split("&");
			for(int i = (historyArray.length - 1); i >= 0; i--) {
				historyList.add(historyArray[i]);
			}
		}
		resultList.setAdapter(new CommonAdapter(this, historyList,R.layout.layout_train_pop_item, 
				new CommonAdapter.ItemBinder() {
					@Override
					public void bindView(View view, List<Object> data, int position) {
						TextView pup_item_txt = (TextView)view.findViewById(R.id.pup_item_txt);
						pup_item_txt.getLayoutParams().height=DimenUtil.scaleHeight(100);
						pup_item_txt.setTextSize(DimenUtil.scaleDensity(50));
						ImageView pup_item_right_img=(ImageView) view.findViewById(R.id.pup_item_right_img);
						pup_item_right_img.setVisibility(View.VISIBLE);
						pup_item_txt.setText((String) data.get(position));
						pup_item_right_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The delete icon removes the entry from the stored history, then
								// loadHistory rereads preferences and sets a fresh adapter.
								String keyword=historyList.get(position).toString();
								HistoryUtil.removeItem(historyKey, keyword);
								loadHistory();
							}
						});
						pup_item_txt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Choosing a history row returns it exactly like a successful
								// search: result code 1 with the text in searchStr.
								Intent intent=new Intent(BikeSearchResultActivity.this,BikeActivity.class);
								intent.putExtra("searchStr", historyList.get(position).toString());
								BikeSearchResultActivity.this.setResult(1, intent);
								finish();
							}
						});
					}
		}));
	}
	
	@Override
	public void onClick(View v) {
		if(v == clearButton) {
			searchEdit.setText("");
		}
	}

	/**
	 * 监听回车，开始搜索
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the first key-down of Enter on the search field starts a search; every path returns
		// false, so the key event is not consumed here.
		if(v == searchEdit && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if(keyword.length() == 0) {
				return false;
			}
			// Stations are fetched only while the cached list is empty; once filled, later
			// searches reuse it.
			if(stations == null || stations.size()<=0) {  
				new StationFetchTask().execute(new String[0]);
			}else {
				searchStation();
			}
			return false;
		}
		return false;
	}
	
	/**
	 * 搜索站点名称
	 */
	private void searchStation() {
		found=false;
		for(Object o:stations) {
			BikeStationInfo station = (BikeStationInfo)o;
			String station_name=station.getName();
			// Pattern.quote makes the keyword literal, so this is a substring test: keyword "("
			// matches a name containing "(" rather than opening a regex group.
			boolean is=Pattern.matches(".*?"+Pattern.quote(keyword)+".*?", station_name);
			if(is){
				found=true;
			}
		}
		if(found){
			Intent intent=new Intent(this,BikeActivity.class);
			intent.putExtra("searchStr", keyword);
			BikeSearchResultActivity.this.setResult(1, intent);
			finish();
		}else{
			DateUtil.showYueyuTip(this, "搜索结果不存在");
		}
	}
	
	/**
	 * 异步从网上获取自行车站点信息
	 */
	private class StationFetchTask extends AsyncTask {
		/**
		 * 从网上获取自行车站点信息
		 * @param params
		 * @return	 返回从网上获取的自行车站点信息list对象，如果没有获取到数据，则返回null
		 */
		protected List<Object> fetchStations(String... params) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("action", "getBike");
			// The parsed list is stored in stations from the background thread before being
			// returned; a failed request returns null and leaves stations unchanged.
			try {
				String strJson = HttpUtil.request(ShaoXingApp.adminInterfaceUrl+"bick.jsp", parameters,"utf-8");
				stations =  JsonUtil.parseList(strJson, BikeStationInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return stations;
		}
		
		/**
		 * 加载完站点信息后，按关键字搜索站点
		 * @param result
		 */
		protected void handleResult(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			// On failure or an empty list the dialog closes and a message is shown.
			if(result != null && result.size() > 0) {
				searchStation();
			} else {
				DateUtil.showYueyuTip(BikeSearchResultActivity.this, "获取站点信息失败");
			}
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// execute is given a String[], which is passed through as params itself, so this cast
			// holds.
			return this.fetchStations((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.handleResult((List<Object>)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showLoading(BikeSearchResultActivity.this, null);
		}
	};
}
