/*
 * Shows ticket outlets of one kind (bus, train or plane, from the intent's type extra) for an
 * area, lets the user filter them by name, and keeps a short search history per type in shared
 * preferences. onCreate builds the views and starts LoadTask, which fetches and parses the whole
 * list in the background. allItems is set only when that list arrives non-empty, so filtering
 * depends on the load having finished. Typing runs filterTickets, which narrows allItems into
 * results, refreshes the list through showResults and records the typed word. An empty field
 * brings back the history list from showHistory, and tapping a result opens a map screen with that
 * outlet's details.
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
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.entity.traffic.TrainTicket;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.passenger.TicketNetsMapActivity;
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class TicketAreaActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private RelativeLayout searchButton;
	private ListView historyListView;
	private ListView searchList;
	private EditText searchEdit;
	private ImageView searchIcon, deleteButton;
	private LinearLayout searchLayout, listLayout;
	/**
	 * allItems holds the full loaded list and results holds the subset now shown. Both the row
	 * binder and the item click handler index into results by position, so results must match what
	 * the adapter displays.
	 */
	private List<Object> results, allItems;
	private ItemAdapter resultAdapter;
	private String area, type, rawData;
	/**
	 * urls is indexed by type (0 bus, 1 train, 2 plane), and loadData appends the chosen entry to
	 * ShaoXingApp.adminInterfaceUrl. historySplit is scratch space reused by showHistory and its
	 * delete handler.
	 */
	private String[] urls={"getTiketOtlets.html", "train.jsp","airport.jsp"},historySplit;

	/**
	 * historyKey selects the preferences entry for the current type, so the three types keep
	 * separate histories. A stored history is its entries, each followed by "&", for example
	 * a&b&c&.
	 */
	private String historyBuffer = "",historyKey="";
	/**
	 * his holds the history entries shown now, newest first; his2 is the remaining list rebuilt
	 * when one entry is deleted.
	 */
	private List<Object> his=new ArrayList<Object>(),his2=new ArrayList<Object>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ticket_area);
		initHeader("售票网点");
		initViews();
	}

	private void initViews() {

		historyListView = (ListView) findViewById(R.id.search_list);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		searchButton = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		searchIcon = (ImageView) findViewById(R.id.ticket_search_img);
		deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		listLayout = (LinearLayout) findViewById(R.id.ticket_list_layout);
		searchList = (ListView) findViewById(R.id.ticket_search_list);

		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);


		// type decides the header title, history key, request URL, parse class and target map
		// screen. A value other than bus, train or plane keeps the default header set in onCreate.
		area = getIntent().getStringExtra("area");
		type = getIntent().getStringExtra("type");
		if("bus".equals(type)){
			initHeader("客运代售");
			historyKey="keyunHistory";
		}else if("train".equals(type)){
			initHeader("列车代售");
			historyKey="liecheHistory";
		}else if("plane".equals(type)){
			initHeader("机票代售");
			historyKey="jipiaoHistory";
		}

		adjustSizes();

		bindTextWatcher();

		// The load starts only after every view is found and every listener is attached, because
		// onPostExecute calls showResults, which uses those views.
		new LoadTask().execute();
	}

	private void adjustSizes() {
		searchButton.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		searchEdit.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
	}

	private void bindTextWatcher() {
		searchEdit.addTextChangedListener(new TextWatcher() {

			// Each edit filters again at once. An empty field still filters with an empty key,
			// which matches every name, so the full list returns beneath the history.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.INVISIBLE);
					filterTickets(s.toString());
				} else {
					deleteButton.setVisibility(View.GONE);
					filterTickets(s.toString());
					showHistory();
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

    /**
     * Each call rebuilds the list from preferences and sets a new adapter. Entries are added last
     * to first, so the newest search sits at the top.
     */
    private void showHistory(){
		his=new ArrayList<Object>();
		historyListView.setVisibility(View.VISIBLE);
        String str= ShaoXingApp.preferences.getString(historyKey, null);
        // A value without "&" yields no entries, because every write ends each entry with "&".
        if(str!=null&&str.contains("&")){
      		historySplit=str.split("&");
       for(int i = historySplit.length-1; i>=0; i--)
           his.add(historySplit[i]);}
        historyListView.setAdapter(new ItemAdapter(this,his,R.layout.layout_train_pop_item,new ItemAdapter.ItemBinder() {
			@Override
			public void bindView(View view, List<Object> items, final int position) {
				TextView txt = (TextView) view.findViewById(R.id.pup_item_txt);
				txt.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
				txt.setTextSize(DimenUtil.scaleDensity(50.0F));
				ImageView img = (ImageView) view.findViewById(R.id.pup_item_right_img);
				img.setVisibility(View.VISIBLE);
				txt.setText((String) items.get(position));
				// The delete icon drops every stored entry equal to the tapped one and writes the
				// rest back in their old order, each followed by "&". It then calls showHistory
				// again to redraw the list.
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                     	his2=new ArrayList<Object>();
                     	String deleteStr=his.get(position).toString();
                          String str= ShaoXingApp.preferences.getString(historyKey, null);

                          if(str!=null&&str.contains("&")){
                            	historySplit=str.split("&");
                              for(int i = 0; i<historySplit.length; i++) {
                            	if(!historySplit[i].equals(deleteStr))  his2.add(historySplit[i]);
  							}
                              String tails="";
                              for(int i = 0; i<his2.size(); i++)
                            	  tails+=his2.get(i).toString()+"&";
                              ShaoXingApp.preferencesEditor.putString(historyKey,tails);
                      		  ShaoXingApp.preferencesEditor.commit();
                          }
                     showHistory();
					}
				});
				// Setting the text fires the TextWatcher, which filters by this entry and records
				// it as a search again.
				txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchEdit.setText(his.get(position).toString());
					}
				});
			}
		}));
    }

	/**
	 * A name matches when the whole name fits .*?key.*?, which means the key appears anywhere in
	 * it. Pattern.quote keeps characters such as ( or . in the key literal. For example, the key
	 * East keeps North East Gate and drops West Gate.
	 */
	private void filterTickets(String key) {
		results = new ArrayList<Object>();

		// Elements are cast to the class that loadData parsed for this type, and each cast happens
		// as the loop reaches that element.
		if (!type.equals("bus")) {
			System.out.println("\u5176\u4ed6\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			for (TrainTicket ticket : (List<TrainTicket>) (Object) allItems) {
				String name = TextUtil.nullToEmpty(ticket.getName());
				if (Pattern.matches(".*?" + Pattern.quote(key) + ".*?", name)) {
					results.add(ticket);
				}
			}
		} else {
			System.out.println("\u5ba2\u8fd0\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			for (TrafficNetsBean ticket : (List<TrafficNetsBean>) (Object) allItems) {
				String name = TextUtil.nullToEmpty(ticket.getName());
				if (Pattern.matches(".*?" + Pattern.quote(key) + ".*?", name)) {
					results.add(ticket);
				}
			}
		}

		showResults();
		// Clearing the field is no search, and a word typed letter by letter is stored once.
		if (key.length() == 0) {
			return;
		}
		//建立历史记录
		String str= TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), key);
		// A null str, or one with no separator, counts as no history, so the key starts a new one.
		if(str!=null&&str.contains("&")){
      	String[] temp=str.split("&");
      	// Keeping only temp[1] and temp[2] drops temp[0] and anything past index 2.
      	if(temp.length>2){//判断是否大于2条
      		boolean xiangshi=false;
      		for(int i = 0; i<temp.length; i++) {
      			if( temp[i].equals(key)){
      			xiangshi=true;
      			break;
      			}
			}
      		if(!xiangshi)
      		ShaoXingApp.preferencesEditor.putString(historyKey,temp[1]+"&"+temp[2]+"&"+key+"&");
      	}else{
      		boolean xiangshi=false;
      		historyBuffer="";
      		for(int i = 0; i<temp.length; i++){
      			historyBuffer+=temp[i]+"&";
      			if(temp[i].equals(key))  xiangshi=true;
      		}
      		if(!xiangshi)
      		ShaoXingApp.preferencesEditor.putString(historyKey,historyBuffer+key+"&");
      	}
		// commit runs even when the key was a duplicate and nothing was put.
		ShaoXingApp.preferencesEditor.commit();
		}else{//第一次搜索直接添加
            ShaoXingApp.preferencesEditor.putString(historyKey,key+"&");
    		ShaoXingApp.preferencesEditor.commit();
		}
	}

	/**
	 * The adapter and click listener are created once; later calls clear and refill that same
	 * adapter with results. listLayout becomes visible once there is any result, and this method
	 * never hides it again.
	 */
	private void showResults() {
		if (results.size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
		}
		if (resultAdapter == null) {
			resultAdapter = new ItemAdapter(this, results,
					R.layout.layout_bike_item, new ItemAdapter.ItemBinder() {
						@Override
						public void bindView(View view, List<Object> items,
								int position) {
							RelativeLayout layout = (RelativeLayout) view
									.findViewById(R.id.bike_item_layout);
							TextView txtTitle = (TextView) view
									.findViewById(R.id.bike_item_name);
							TextView txtAddress = (TextView) view
									.findViewById(R.id.bike_item_address);

							layout.getLayoutParams().height = DimenUtil
									.scaleHeight(230.0F);
							txtTitle.setTextSize(DimenUtil.scaleDensity(45.0F));
							txtAddress.setTextSize(DimenUtil.scaleDensity(36.0F));

							// Rows are bound by type, with the same class choice as filterTickets;
							// missing names and addresses show as empty text.
							if (!type.equals("bus")) {
								TrainTicket ticket = (TrainTicket) results
										.get(position);
								txtTitle.setText(TextUtil.nullToEmpty(ticket.getName()));
								txtAddress.setText("地址:"
										+ TextUtil.nullToEmpty(ticket.getAddress()));
							} else {
								TrafficNetsBean ticket = (TrafficNetsBean) results
										.get(position);
								txtTitle.setText(TextUtil.nullToEmpty(ticket.getName()));
								txtAddress.setText("地址:"
										+ TextUtil.nullToEmpty(ticket.getAddress()));
							}
						}
					});
			searchList.setAdapter(resultAdapter);
			searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The train and plane map screen gets the raw coordinates plus type and the
					// whole response text in rawData. The bus screen gets every value turned into
					// a string, with the coordinates under the keys lan and lon.
					if (!type.equals("bus")) {
						TrainTicket ticket = (TrainTicket) results
								.get(position);
						Intent intent = new Intent(TicketAreaActivity.this,
								TrainMapActivity.class);
						intent.putExtra("lon", ticket.getLon());
						intent.putExtra("lat", ticket.getLat());
						intent.putExtra("name", ticket.getName());
						intent.putExtra("address", ticket.getAddress());
						intent.putExtra("phone", ticket.getPhone());
						intent.putExtra("type", type);
						intent.putExtra("data", rawData);
						startActivity(intent);
					} else {
						Intent intent = new Intent(TicketAreaActivity.this,
								TicketNetsMapActivity.class);
						intent.putExtra("lan",String.valueOf(((TrafficNetsBean) results
								.get(position)).getLan()));
						intent.putExtra("lon",String.valueOf(((TrafficNetsBean) results
								.get(position)).getLon()));
						intent.putExtra("name",((TrafficNetsBean) results
								.get(position)).getName());
						intent.putExtra("address",((TrafficNetsBean) results
								.get(position)).getAddress());
						intent.putExtra("phone",String.valueOf(((TrafficNetsBean) results
								.get(position)).getPhone()));
						startActivity(intent);
					}

				}
			});
		} else {
			resultAdapter.clearItems();
			resultAdapter.addItems(results);
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// The search bar opens only on the first tap, since hiding searchIcon makes later taps
			// do nothing.
			if (searchIcon.isShown()) {
				searchIcon.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) searchEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdit, 0);
				showHistory();
			}
		} else if (v == deleteButton) {
			// Clearing the text runs the TextWatcher's empty branch, which hides this button and
			// shows the history.
			searchEdit.setText("");
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(TicketAreaActivity.this, "正在努力加载中...");
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// A failed or empty load closes the screen, since there is nothing to filter.
			if (result != null && result.size() > 0) {
				allItems = result;
				results = allItems;
				showResults();
			} else {
				finish();
			}
		}

		/**
		 * keyword is always sent empty and bus requests carry no action parameter, so nothing
		 * narrows the request by name; filtering happens locally in filterTickets. Any exception,
		 * from the network or from parsing, is printed and null is returned, which onPostExecute
		 * treats as a failed load.
		 */
		protected List<Object> loadData(Void... params) {
			String urlBase = "",action="";
			if (type.equals("bus")) {
				urlBase = urls[0];
			} else if (type.equals("train")) {
				urlBase = urls[1];
				action="getTrainAgent";
			} else if (type.equals("plane")) {
				urlBase = urls[2];
				action="getPlaneAgent";
			}
			String url = ShaoXingApp.adminInterfaceUrl + urlBase;

			HashMap<String, String> params1 = new HashMap<String, String>();
			if(!type.equals("bus")) params1.put("action",action);
			params1.put("area", area);
			params1.put("keyword", "");
			List<Object> results = null;
			try {
				String data = HttpUtil.request(url, params1);
				if (!type.equals("bus")) {
					results = JsonUtil.parseList(data,
							TrainTicket.class);
					rawData = data;
				} else {
					results = JsonUtil.parseList(data,
							TrafficNetsBean.class);
				}
				// rawData keeps the response text so a tapped train or plane outlet can hand it to
				// TrainMapActivity.
				rawData = data;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return loadData(params);
		}
	}
}
