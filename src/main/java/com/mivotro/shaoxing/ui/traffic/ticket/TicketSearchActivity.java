/*
 * Lets the user look up ticket sales outlets for bus, train or plane tickets, picked by the "type"
 * intent extra. Each change in the search field starts a background request, and the parsed list
 * is shown in a result list whose entries open a map screen. Choosing a district from the popup
 * opens a district screen instead. Search terms are kept per type in shared preferences as one
 * "&"-joined string, which the save step caps at three entries; they are shown newest first
 * whenever the field is empty. The type, history key and area list are set in initViews before the
 * popup is built or any search runs.
 */
package com.mivotro.shaoxing.ui.traffic.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.entity.traffic.TrainTicket;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.passenger.TicketNetsMapActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.ListPopupMenu;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class TicketSearchActivity extends InitHeaderActivity implements View.OnClickListener{

	/**
	 * District names offered by the area popup; bus mode cuts this to the first two before the
	 * popup is built.
	 */
	private String areaNames [] = new String[]{"越城区","柯桥区","上虞区","诸暨市","嵊州市","新昌县"};
	/**
	 * Endpoint names indexed by type: 0 for bus, 1 for train, 2 for plane, appended to the admin
	 * base URL in searchRemote.
	 */
	private String urlPaths [] = new String [] {"getTiketOtlets.html","train.jsp","airport.jsp"};
	private String type = "";
	/**
	 * Latest non-empty text of the search field; each SearchTask copies it when the task is
	 * created.
	 */
	private String keyword = "";
	private TextView topBar;
	private EditText searchEdit;
	private TextView areaText;
	private RelativeLayout areaButton;
	private RelativeLayout searchButton;
	private ImageView deleteButton;     //按钮
	private ImageView arrowImage;		
	private ImageView searchImage;
	private ListPopupMenu areaPopup;
	private LinearLayout searchLayout;
	private LinearLayout listLayout;
	/**
	 * Entries now shown: for bus a name-filtered subset of allResults, otherwise the server list
	 * itself.
	 */
	private List<Object> results;
	private List<Object> allResults;
	private ItemAdapter resultAdapter;
	private ListView searchList;                      //搜索列表
	/**
	 * Raw JSON of the latest successful request, passed whole to the train map screen as "data".
	 */
	private String lastResponse;
	/**历史记录的集合*/
	private String historyItems [];
	private String historyText = "";
	/**
	 * Preference key for this type's history; stays empty if the type matches none of the three.
	 */
	private String historyKey = "";
	/**
	 * History in display order, newest first; positions in the history adapter index into this
	 * list.
	 */
	private List<Object> historyList = new ArrayList<Object>();
	private List<Object> filteredHistory = new ArrayList<Object>();
	private ListView historyListView;                 //搜索历史列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ticket_search);
		initHeader("售票网点");
		this.initViews();
		
	}
	
	/** 初始化视图 */
	private void initViews(){
		topBar = (TextView) findViewById(R.id.view1);
		historyListView = (ListView) findViewById(R.id.search_list);
		areaText = (TextView) findViewById(R.id.ticket_area_txt);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		areaButton = (RelativeLayout) findViewById(R.id.ticket_area_btn);
		searchButton = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);
		searchImage = (ImageView) findViewById(R.id.ticket_search_img);
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		arrowImage = (ImageView) findViewById(R.id.ticket_arrow_img);
		listLayout = (LinearLayout) findViewById(R.id.ticket_list_layout);
		searchList = (ListView) findViewById(R.id.ticket_search_list);
		adjustSizes();
		
		Intent intent = getIntent();
		// The type chosen here sets the header title, the history key and, for bus, the area list.
		type = intent.getStringExtra("type");
		if("bus".equals(type)){
			initHeader("客运代售");
			historyKey = "keyunHistory";
			// Reassigned before initAreaPopup runs, because the popup is built from this array.
			areaNames = new String[]{"越城区","柯桥区"};
		}
		else if("train".equals(type)){
			initHeader("列车代售");
			historyKey = "liecheHistory";
		}
		else if("plane".equals(type)){
			initHeader("机票代售");
			historyKey = "jipiaoHistory";
		}
		
		deleteButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		initAreaPopup();
		bindSearchWatcher();
	}
	private void adjustSizes(){
		// Sizes come from fixed design values scaled by DimenUtil, so they track the screen.
		topBar.getLayoutParams().height = DimenUtil.scaleHeight(120);
		areaButton.getLayoutParams().height = DimenUtil.scaleHeight(120);
		searchButton.getLayoutParams().height = DimenUtil.scaleHeight(120);
		
		areaText.setTextSize(DimenUtil.scaleDensity(54));
		searchEdit.setTextSize(DimenUtil.scaleDensity(54));
	}
	
	/** 初始化区域选择菜单 */
	private void initAreaPopup() {
		List<Object> popupItems = new ArrayList<Object>();
		// Popup items keep the order of areaNames, so the selected pos indexes straight back into
		// it.
		for(String s:areaNames)
			popupItems.add(s);
		
		areaPopup = new ListPopupMenu(this, popupItems, arrowImage, new ListPopupMenu.ItemSelectListener() {
			
			@Override
			public void onSelected(int pos) {
				Intent intent = new Intent(TicketSearchActivity.this, TicketAreaActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("area", areaNames[pos]);
				startActivity(intent);
			}
		});
	}
	
	//加载历史记录
	private void loadHistory(){
		// A fresh list on each call keeps a deleted or stale entry from lingering.
		historyList =  new ArrayList<Object>();
		historyListView.setVisibility(ListView.VISIBLE);
		String str = ShaoXingApp.preferences.getString(historyKey, null);
		System.out.println("记录的数据======"+str);
		// Stored strings written here always end in "&", so a single entry "a&" still passes; a
		// string with no "&" shows no history.
		if(str != null && str.contains("&")){
			historyItems = str.split("&");
			// Walks backwards so the newest entry comes first: "a&b&c&" splits to a, b, c (split
			// drops the trailing empty part) and shows c, b, a.
			for (int i = historyItems.length-1; i >=0; i--) {
				historyList.add(historyItems[i]);
			}
		}
		ItemAdapter adapter = new ItemAdapter(this,historyList , R.layout.layout_train_pop_item, new ItemAdapter.ItemBinder() {
			
			@Override
			public void bindView(View view, final List<Object> data, final int pos) {
				TextView textView = (TextView) view.findViewById(R.id.pup_item_txt);
				textView.getLayoutParams().height = DimenUtil.scaleHeight(100);
				textView.setTextSize(DimenUtil.scaleDensity(50));
				ImageView img = (ImageView) view.findViewById(R.id.pup_item_right_img);
				img.setVisibility(ImageView.VISIBLE);
				
				textView.setText((String)data.get(pos));
				img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deleting rebuilds the stored string from every entry not equal to the
						// tapped one, then reloads the list.
						filteredHistory =  new ArrayList<Object>();
						String item = historyList.get(pos).toString();
						String str = ShaoXingApp.preferences.getString(historyKey, null);
						if(str != null && str.contains("&")){
							historyItems = str.split("&");
							for (int i = 0; i < historyItems.length; i++) {
								if(!historyItems[i].equals(item))
									filteredHistory.add(historyItems[i]);
							}
							String str3 = "";
							for (int i = 0; i < filteredHistory.size(); i++) {
								// Each kept entry gets a trailing "&": removing b from "a&b&c&"
								// stores "a&c&"; removing the only entry stores "".
								str3+=filteredHistory.get(i).toString()+"&";
							}
							ShaoXingApp.preferencesEditor.putString(historyKey,str3);
							ShaoXingApp.preferencesEditor.commit();
						}
						loadHistory();
					}
				});
				
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Setting the text fires the watcher, which starts a search for this
						// entry.
						searchEdit.setText(historyList.get(pos).toString());
					}
				});
			}
		});
		historyListView.setAdapter(adapter);
	}
	
	
	private void bindSearchWatcher() {
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text hides the history and searches; empty text clears results and
				// shows the history again.
				if(s.length() > 0){
					deleteButton.setVisibility(ImageView.VISIBLE);
					historyListView.setVisibility(ListView.INVISIBLE);
					keyword = s.toString();
					//启动异步查询
					new SearchTask().execute();
				}
				else{	//清空查询动作
					deleteButton.setVisibility(ImageView.GONE);
					
					// The adapter only exists after the first non-empty result, hence the null
					// check.
					if(resultAdapter!=null){
						resultAdapter.clearItems();
						results.clear();
					}
					
					listLayout.setVisibility(View.INVISIBLE);
					loadHistory();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	
	/** 显示查询结果 */
	private void showResults(){
		// For bus, results are narrowed again on the device to names containing the field's
		// current text.
		if(type.equals("bus")){
			results = new ArrayList<Object>();
			for(TrafficNetsBean bean:(List<TrafficNetsBean>)(Object)allResults){
				String name = bean.getName();
				// Pattern.quote makes typed characters literal, so the pattern reduces to
				// substring containment: "柯桥" matches "柯桥客运中心".
				if(name != null && Pattern.matches(".*?"+Pattern.quote(searchEdit.getText().toString())+".*?", name)){
					results.add(bean);
				}
			}
			
		}
		// The list is shown when there are results but is not hidden here when there are none.
		if(results.size()>0)
			listLayout.setVisibility(View.VISIBLE);	//显示结果列表
		
		// The first call builds the adapter and click handler; later calls only refill the
		// existing adapter.
		if(resultAdapter==null){
			resultAdapter = new ItemAdapter(this, results, R.layout.layout_bike_item, new ItemAdapter.ItemBinder() {
				
				@Override
				public void bindView(View view, List<Object> data, int pos) {
					RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.bike_item_layout);
					TextView nameText = (TextView) view.findViewById(R.id.bike_item_name);
					TextView addrText = (TextView) view.findViewById(R.id.bike_item_address);
					layout.getLayoutParams().height = DimenUtil.scaleHeight(230);
					nameText.setTextSize(DimenUtil.scaleDensity(45));
					addrText.setTextSize(DimenUtil.scaleDensity(36));
					
					// The binder reads the outer results field at pos and casts by type, not the
					// data argument.
					if(!type.equals("bus")){
						TrainTicket bean = (TrainTicket) results.get(pos);
						nameText.setText(TextUtil.nullToEmpty(bean.getName()));
						addrText.setText("地址:"+TextUtil.nullToEmpty(bean.getAddress()));
					}else{
						TrafficNetsBean bean = (TrafficNetsBean) results.get(pos);
						nameText.setText(TextUtil.nullToEmpty(bean.getName()));
						addrText.setText("地址:"+TextUtil.nullToEmpty(bean.getAddress()));
					}
				}
			});
			searchList.setAdapter(resultAdapter);
			searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					if(!type.equals("bus")){
						TrainTicket bean =  (TrainTicket) results.get(pos);
						Intent intent = new Intent(TicketSearchActivity.this, TrainMapActivity.class);
						// Train and plane entries pass coordinates plus the raw response, letting
						// the map screen show other outlets.
						intent.putExtra("lon", bean.getLon());
						intent.putExtra("lat", bean.getLat());
					 	intent.putExtra("name", bean.getName());
						intent.putExtra("address", bean.getAddress());
						intent.putExtra("phone", bean.getPhone());
						
						intent.putExtra("type", type);
						intent.putExtra("data",lastResponse);
						
						startActivity(intent);
					}
					else{

						Intent intent = new Intent(TicketSearchActivity.this,TicketNetsMapActivity.class);
						// Bus entries pass coordinates under "lan" and "lon" as strings, and no
						// raw response.
						intent.putExtra("lan",String.valueOf(((TrafficNetsBean)results.get(pos)).getLan()));
						intent.putExtra("lon",String.valueOf(((TrafficNetsBean)results.get(pos)).getLon()));
						intent.putExtra("name",((TrafficNetsBean)results.get(pos)).getName());
						intent.putExtra("address",((TrafficNetsBean)results.get(pos)).getAddress());
						intent.putExtra("phone",String.valueOf(((TrafficNetsBean)results.get(pos)).getPhone()));
						startActivity(intent);
					}
				}
			});
		}
		else{
			resultAdapter.clearItems();
			resultAdapter.addItems(results);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	private class SearchTask extends AsyncTask<Void, Void, List<Object>>{

		// Taken on the UI thread when the task is created, so the request and the history entry use the same text.
		private final String keyword = TicketSearchActivity.this.keyword;

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog opens on the UI thread here and is dismissed in handleResult.
			LoadingDialog.showLoading(TicketSearchActivity.this, "正在努力加载中...");
		};
		
		@Override
		protected List<Object> doInBackground(Void... params) {
			return searchRemote(params);
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			handleResult(result);
		}

		@SuppressWarnings("unchecked")
		protected List<Object> searchRemote(Void... params) {
			// Bus uses only the outlet endpoint; train and plane also need an action parameter.
			String urlPath = "";
			String action = "";
			if(type.equals("bus"))	//客运售票网点
				urlPath = urlPaths[0];
			else if(type.equals("train")){
				urlPath = urlPaths[1];
				action = "getTrainAgent";
			}
			else if(type.equals("plane")){
				urlPath = urlPaths[2];
				action = "getPlaneAgent";
			}
			String url = ShaoXingApp.adminInterfaceUrl+urlPath;
			HashMap<String, String> param = new HashMap<String, String>();
			
			if(!type.equals("bus"))
				param.put("action",action);//添加参数
			
			// Bus requests always send the area 越城区; train and plane send an empty area.
			if(type.equals("bus"))//添加参数
				param.put("area", "越城区");
			else
				param.put("area", "");
				
			param.put("keyword", keyword);
			System.out.println(keyword);
			try {
				// The response is parsed into the class matching the type, which the binder and
				// click handler cast back to.
				String response = HttpUtil.request(url,param);
					if(!type.equals("bus")){
						List<Object> list = JsonUtil.parseList(response, TrainTicket.class);
						lastResponse = response;
						System.out.println(list);
						return list;
					}
					else{
						List<Object> list = JsonUtil.parseList(response, TrafficNetsBean.class);
						lastResponse = response;
						System.out.println(list);
						return list;
					}
			
			} catch (Exception e) {
				// Any failure in the request or parsing returns null, which handleResult treats as
				// no data.
				e.printStackTrace();
			}
			return null;
		}
		
		
		protected void handleResult(List<Object> result) {
			// Runs from onPostExecute on the UI thread, so touching views and the shared fields
			// here is allowed.
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			
			// History is saved only when the search returned at least one result.
			if(result != null && result.size()>0){
				allResults = result;
				results = result;
				System.out.println(results);
				showResults();
				
				
				//记录查询历史; a word typed letter by letter is stored once
				String str = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), keyword);
				System.out.println("获取存储的信息=========="+str);
				boolean b = false;
				boolean temp = false;
				// A stored string with no "&" falls to the else branch and is overwritten with the
				// keyword alone.
				if(str != null && str.contains("&")){
					String[] historyItems = str.split("&");
					// With three or more stored entries, a new keyword drops the oldest one.
					if(historyItems.length>2){
						for (int i = 0; i < historyItems.length; i++) {
							if(historyItems[i].equals(keyword)){
								temp = true;
								break;
							}
						}
						
						//只保留最近的三条记录
						if(!temp){
							// Keeps entries 1 and 2 and appends: "a&b&c&" plus "d" becomes
							// "b&c&d&".
							ShaoXingApp.preferencesEditor.putString(historyKey,historyItems[1]+"&"+historyItems[2]+"&"+keyword+"&");
						}
					}
					else{
						// With fewer than three entries the keyword is appended unless already
						// present: "a&b&" plus "c" becomes "a&b&c&".
						historyText = "";
						for (int i = 0; i < historyItems.length; i++) {
							historyText+=historyItems[i]+"&";
							if(historyItems[i].equals(keyword))
								b = true;
							}
						if(!b){
							ShaoXingApp.preferencesEditor.putString(historyKey,historyText+keyword+"&");
						}
					}
					// Commits even if nothing was put, which leaves the stored value as it was.
					ShaoXingApp.preferencesEditor.commit();
				}else{
					ShaoXingApp.preferencesEditor.putString(historyKey,keyword+"&");
					ShaoXingApp.preferencesEditor.commit();
				}
			}
			else	//显示空
				DateUtil.showYueyuTip(TicketSearchActivity.this, "暂无数据");
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v == searchButton){
			// The search field opens on the first tap only; once the icon is hidden, further taps
			// do nothing.
			if(searchImage.isShown()){
				searchImage.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
		        InputMethodManager m = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(searchEdit, 0);
				loadHistory();
			}
		}
		else if(v == areaButton)
			areaPopup.show(areaButton, -1,areaButton.getWidth());
		else if(v == deleteButton)
			searchEdit.setText("");
	}
}
