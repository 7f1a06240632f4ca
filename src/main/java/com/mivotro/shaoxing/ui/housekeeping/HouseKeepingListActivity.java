/*
 * Lists housekeeping entries of one service type, filters them by title keyword and keeps a
 * per-type search history in ShaoXingApp.preferences. onCreate reads the type and history key
 * extras, then initViews binds the views, attaches listeners and starts the first LoadListTask.
 * Each edit of searchInput sets keyword and starts another LoadListTask, and an empty field also
 * brings back the history list. The task fetches every entry of the type; showResults either keeps
 * the titles containing keyword and records the keyword in history, or shows all entries when
 * keyword is empty. History is one string whose items each end in "&", shown newest first.
 */
package com.mivotro.shaoxing.ui.housekeeping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.HousKeepDetailBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 家政服务二级界面
 */
public class HouseKeepingListActivity extends InitHeaderActivity implements View.OnClickListener {
	
	private ListView resultList ; //结果列表
	private EditText searchInput ; //搜索文本框
	private ImageView searchIcon ; //搜索图标
	private LinearLayout searchLayout ; //搜索输入文本框图层
	private RelativeLayout searchButton ; //搜索按钮
	
	/**
	 * Shown while the field is empty and when the search bar opens; hidden as soon as text is
	 * typed.
	 */
	private ListView historyList; //搜索历史列表
	private ImageView deleteButton ; //编辑删除文本按钮
	 
	private CommonAdapter resultAdapter ; //结果列表显示适配器
	
	/**
	 * Type name from the "houstype" extra; used as the header title, as the request's "type"
	 * parameter and passed on to the detail screen.
	 */
	private String houseType ; //家政服务类型
	/**
	 * Current filter, first from the "keyword" extra and then replaced on every text change; null
	 * or empty means no filtering and no history write.
	 */
	private String keyword  ; //搜索关键字
	/**
	 * Scratch buffer, reset to "" in showResults when the stored history has one or two items.
	 */
	private String historyBuffer = "" ;
	/**
	 * Preferences key from the "saveStr" extra, so each service type keeps its own history.
	 */
	private String historyKey = "";
	
	/**
	 * Rows of the history list, newest first; replaced by each showHistory call.
	 */
	private List<Object> historyEntries = new ArrayList<Object>() ; //搜索历史记录列表
	private String[] historyItems;
	private List<Object> results = new ArrayList<Object>() ;
	/**
	 * Items kept when one history row is deleted.
	 */
	private List<Object> remainingHistory = new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_housekeeping_list);
		houseType = this.getIntent().getStringExtra("houstype");
		historyKey = getIntent().getStringExtra("saveStr");
		initHeader(houseType);
		initViews();
	}

	/**
	 * 界面的初始化
	 */
	private void initViews() {
		System.out.println("-------------------------");
		historyList = (ListView)findViewById(R.id.search_list);
		searchInput = (EditText) findViewById(R.id.ticket_search_edt); //搜索输入文本框
		searchIcon = (ImageView)findViewById(R.id.ticket_search_img);//搜索结果显示图标
		searchInput.setTextSize(DimenUtil.scaleDensity(54));
		searchLayout = (LinearLayout)findViewById(R.id.ticket_search_layout);//搜索输入框图层
		searchButton = (RelativeLayout)findViewById(R.id.ticket_search_btn);//搜索按钮
		ViewGroup.LayoutParams params = searchButton.getLayoutParams();
		params.height = DimenUtil.scaleHeight(120);
		deleteButton = (ImageView)findViewById(R.id.ticket_delete_btn);//删除输入文本框显示内容按钮
		resultList = (ListView) findViewById(R.id.houskeep_list);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is a HousKeepDetailBean; its title and id go to the detail screen
				// under the keys HousKeepDetailActivity reads.
				HousKeepDetailBean bean = (HousKeepDetailBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(HouseKeepingListActivity.this, HousKeepDetailActivity.class);
				intent.putExtra("type", houseType);
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("housId", bean.getId());
				startActivity(intent);
			}
		});
		// Read before the text listener and the first load, so the initial list is filtered by the
		// keyword the previous screen sent.
		keyword = getIntent().getStringExtra("keyword");
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		//给输入框添加文本变化监听，控制显示搜索历史表和搜索结果列表
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit starts a new full reload; the keyword filter is applied afterwards in
				// showResults.
				if(s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					keyword = s.toString().trim();
					historyList.setVisibility(View.INVISIBLE);
					new LoadListTask().execute();
				}else {
					deleteButton.setVisibility(View.GONE);
					keyword = "";
					showHistory();
					new LoadListTask().execute();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// First load, using the keyword from the intent.
		new LoadListTask().execute();
	}
	
	/**
	 * 显示搜索框的历史记录
	 */
	private void showHistory() {
		// A fresh list on each call, so rows never pile up across calls.
		historyEntries = new ArrayList<Object>();
		historyList.setVisibility(View.VISIBLE);
		String historyStr = ShaoXingApp.preferences.getString(historyKey, null);
		// Items are stored as "a&b&"; String.split drops the trailing empty string, giving ["a",
		// "b"]. A stored string without "&" yields no rows.
		if(historyStr != null && historyStr.contains("&")) {
			historyItems = historyStr.split("&");
			// Walked backwards so the most recently added item comes first: "a&b&" lists b, then
			// a.
			for(int i = historyItems.length - 1 ; i >= 0 ; i--) {
				historyEntries.add(historyItems[i]);
			}
		}
		historyList.setAdapter(new CommonAdapter(HouseKeepingListActivity.this,historyEntries, R.layout.layout_train_pop_item,
				new CommonAdapter.ItemBinder() {
					
					@Override
					public void bindView(View view, List<Object> entries, int position) {
						TextView itemTV = (TextView) view.findViewById(R.id.pup_item_txt);
						itemTV.getLayoutParams().height = DimenUtil.scaleHeight(100);
						itemTV.setTextSize(DimenUtil.scaleDensity(50));
						ImageView deleteImg = (ImageView) view.findViewById(R.id.pup_item_right_img);
						deleteImg.setVisibility(View.VISIBLE);
						itemTV.setText((String) entries.get(position));
						
						deleteImg.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								remainingHistory = new ArrayList<Object>();
								
								// Removes every stored item equal to the tapped one and rewrites
								// the rest in stored order, each followed by "&"; deleting the
								// only item stores "", which showHistory then lists as empty.
								String selectHistory = historyEntries.get(position).toString();
								String historyStr = ShaoXingApp.preferences.getString(historyKey, null);
								if(historyStr != null && historyStr.contains("&")) {
									historyItems = historyStr.split("&");
									for(int i = 0; i < historyItems.length; i++) {
										if(!historyItems[i].equals(selectHistory)) {
											remainingHistory.add(historyItems[i]);
										}
									}
									String remainStr = "";
									for(int j = 0; j < remainingHistory.size(); j++) {
										remainStr += remainingHistory.get(j).toString() + "&";
									}
									ShaoXingApp.preferencesEditor.putString(historyKey, remainStr);
									ShaoXingApp.preferencesEditor.commit();
								}
								// Rebuilds the adapter from the rewritten value so the deleted row
								// disappears.
								showHistory();
							}
						});
						
						itemTV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Filling the field fires onTextChanged, which hides the history
								// and reloads with this keyword.
								searchInput.setText(historyEntries.get(position).toString());
							}
						});
					}
				}));
				
	}

	@Override
	public void onClick(View view) {
		if(view == searchButton) {
			// Acts only while the search icon shows: the first tap swaps it for the input layout,
			// focuses the field, opens the keyboard and shows the history; later taps do nothing
			// because the icon is then gone.
			if(searchIcon.isShown()) {
				searchIcon.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchInput.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager)searchInput.getContext().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(searchInput, 0);
				
				//点击搜索框获取历史搜索记录，并显示历史记录的列表
				showHistory();
			}
		}else if(view == deleteButton) {
			//清空搜索框里文本内容
			if(searchInput.getText().length() > 0) {
				// Emptying the field fires onTextChanged's empty branch.
				searchInput.setText("");
			}
		}
	}
	
	/**
	 * 加载数据
	 */
	private class LoadListTask extends AsyncTask<Void,Void,List<Object>>{

		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(HouseKeepingListActivity.this, "正在努力加载中...");
			
			super.onPreExecute();
		}
		
		@Override
		protected List<Object> doInBackground(Void... params) {
			// Only the type is sent, so every load fetches the whole list for the type, and
			// keyword filtering happens on the device in showResults.
			HashMap<String, String> requestParams = new HashMap<String, String>() ;
			requestParams.put("type", houseType);
			List<Object> fetched;
			try{
				String jsonData = HttpUtil.request("http://admin.example/wisdomShaoXin/getHouseworkDetail.html", requestParams);
				fetched = JsonUtil.parseList(jsonData, HousKeepDetailBean.class);
			}catch (Exception e) {
				// On any failure null is returned, which showResults reports with a tip.
				fetched = null;
			}
			return fetched;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			showResults(result);
		}
		
		protected void showResults(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			System.out.println();
			// A keyword containing "&" starts out as already added, so it is never written to
			// history, where "&" separates items.
			boolean add = keyword != null && keyword.contains("&");
			// A non-empty keyword filters and records history; otherwise every fetched entry is
			// shown as is.
			if(null != keyword && !keyword.equals("") && keyword != "") {
				
				if (result != null && result.size() > 0) {
					results = new ArrayList<Object>();
					for (HousKeepDetailBean bean : (List<HousKeepDetailBean>)((List<?>)result)) {
						String title = bean.getTitle();
						// Pattern.quote makes the keyword match literally, so with the surrounding
						// ".*?" this holds when the title contains the keyword anywhere; "." does
						// not match line breaks, so a title with a line break does not match.
						if (Pattern.matches(".*?" + Pattern.quote(keyword) + ".*?", title)) {
							results.add(bean);
						}
					}
					
					// Built over the filtered list; when nothing matches, an empty list is shown
					// and the keyword is still recorded.
					resultAdapter = new CommonAdapter(HouseKeepingListActivity.this, results,
							R.layout.layout_traffic_nets_item,
							new CommonAdapter.ItemBinder() {
		
								@Override
								public void bindView(View view, List<Object> entries, final int position) {
									TextView titleTV = (TextView) view
											.findViewById(R.id.netname_txt);
									titleTV.setTextSize(DimenUtil.scaleDensity(60));
									TextView adressTV = (TextView) view
											.findViewById(R.id.address_txt);
									adressTV.setTextSize(DimenUtil.scaleDensity(42));
									TextView telTV = (TextView) view
											.findViewById(R.id.tel_txt);
									telTV.setTextSize(DimenUtil.scaleDensity(42));
									ImageView addressImg = (ImageView) view
											.findViewById(R.id.address_img);
									final HousKeepDetailBean b = (HousKeepDetailBean)entries.get(position);
									titleTV.setText(b.getTitle());
									adressTV.setText("地址："+ b.getAddress());
									telTV.setText("电话："+ b.getPhone());
									addressImg.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											System.out.println("法律咨询5："
													+ b.getPhone().trim());
											Intent intent = new Intent();
											// ACTION_DIAL opens the dialer with the trimmed number
											// filled in and does not place the call.
											intent.setAction(Intent.ACTION_DIAL);
											intent.setData(Uri.parse("tel:"
													+ b.getPhone().trim()));
											startActivity(intent);
											
										}
									});
								}
							});
					
					resultList.setAdapter(resultAdapter);
					//保存搜索历史记录; a word typed letter by letter is stored once
					String historyStr = TextUtil.dropTypedEntry(ShaoXingApp.preferences .getString(historyKey, null), keyword);
					if (historyStr != null && historyStr.contains("&")) {
						String[] historyItems = historyStr.split("&");
						//多于2条时去掉最早的一条，保留第2、3条并追加当前关键字
						if(historyItems.length > 2) {
							for(int i = 0; i < historyItems.length; i++) {
								if(historyItems[i].equals(keyword)) {
									add = true;
									break;
								}
							}
							if(!add) {
								ShaoXingApp.preferencesEditor.putString(historyKey,
										historyItems[1] + "&" + historyItems[2] + "&" + keyword + "&");
							}
						}else {
							// With one or two items the old ones are rewritten and the keyword
							// appended when absent: "a&" with keyword "b" becomes "a&b&".
							historyBuffer = "" ;
							for (int i = 0; i < historyItems.length; i++) {
								historyBuffer += historyItems[i] + "&";
								if (historyItems[i].equals(keyword)) {
									add = true;
								}
							}
		
							if (!add) {
								ShaoXingApp.preferencesEditor.putString(historyKey,
										historyBuffer + keyword + "&");
							}
						}
						ShaoXingApp.preferencesEditor.commit();
					}else if (!add) {
						ShaoXingApp.preferencesEditor.putString(historyKey,
								keyword + "&");
						ShaoXingApp.preferencesEditor.commit();
					}
					
				}else {
						DateUtil.showYueyuTip(HouseKeepingListActivity.this, "加载数据失败，请重试");
				}
			}else {
				if (result != null && result.size() > 0) {
					// The unfiltered branch binds the fetched list directly, with the same row
					// layout and dial action as the filtered branch.
					resultAdapter = new CommonAdapter(HouseKeepingListActivity.this, result,
							R.layout.layout_traffic_nets_item,
							new CommonAdapter.ItemBinder() {
		
								@Override
								public void bindView(View view, List<Object> entries, final int position) {
									TextView titleTV = (TextView) view
											.findViewById(R.id.netname_txt);
									titleTV.setTextSize(DimenUtil.scaleDensity(60));
									TextView adressTV = (TextView) view
											.findViewById(R.id.address_txt);
									adressTV.setTextSize(DimenUtil.scaleDensity(42));
									TextView telTV = (TextView) view
											.findViewById(R.id.tel_txt);
									telTV.setTextSize(DimenUtil.scaleDensity(42));
									ImageView addressImg = (ImageView) view
											.findViewById(R.id.address_img);
									final HousKeepDetailBean b = (HousKeepDetailBean)entries.get(position);
									titleTV.setText(b.getTitle());
									adressTV.setText("地址："+ b.getAddress());
									telTV.setText("电话："+ b.getPhone());
									addressImg.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											System.out.println("法律咨询5："
													+ b.getPhone().trim());
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_DIAL);
											intent.setData(Uri.parse("tel:"
													+ b.getPhone().trim()));
											startActivity(intent);
											
										}
									});
								}
							});
					
					resultList.setAdapter(resultAdapter);
				}else {
					// Reached when the fetch returned null or no entries.
					DateUtil.showYueyuTip(HouseKeepingListActivity.this, "加载失败，请重试");
				}
			}
		}
	}

}
