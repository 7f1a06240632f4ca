/*
 * Lists apps from AppDbManager as a type-1 block, then a "生  活" title row, then type-2 apps. As
 * the user types, it filters apps by name, keeps a short "&"-joined search history in the shared
 * preferences, and lets the user toggle favorites. AppListAdapter holds displayItems by reference,
 * so every refresh changes that list in place and then calls notifyDataSetChanged. The TextWatcher
 * shows filtered results for non-empty text. For empty text it shows the history and reloads the
 * full list through LoadAppsTask. A favorite toggle updates favoriteApps, the row icon and the
 * database together.
 */
package com.mivotro.shaoxing.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.AppInfo;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.AppDbManager;

import java.util.ArrayList;
import java.util.List;

/** 
 * 功能：查找页面 
 */
public class SearchActivity extends InitHeaderActivity implements View.OnClickListener{
	//适配器显示的内容
	private List<Object> displayItems = new ArrayList<Object>();
	//所有数据
	private List<AppInfo> allApps = new ArrayList<AppInfo>();
	//收藏的数据
	private List<AppInfo> favoriteApps = new ArrayList<AppInfo>();
	//类型为1的应用
	private List<AppInfo> typeOneApps = new ArrayList<AppInfo>();
	//类型为2的应用，显示在“生  活”标题下
	private List<AppInfo> typeTwoApps = new ArrayList<AppInfo>();
	private LinearLayout searchLayout;
	private ImageView deleteImage;
	private EditText searchEdit;
	private ListView listView,historyListView;
	private View headerView,footerView;
	private AppListAdapter adapter;
	private ImageView searchButton;
	
	private AppDbManager appDataManager = null;

	/**
	 * Scratch buffer, rebuilt in onTextChanged only when the stored history has fewer than three
	 * entries.
	 */
	private String historyText="";
	/**
	 * Preference key whose value looks like "a&b&c&", with each entry followed by "&".
	 */
	private String historyKey = "appHistory";
	private String [] historyItems;
	/**
	 * History entries, newest first, bound to historyListView. The list is replaced on every
	 * showSearchHistory call, so row listeners index into the current list.
	 */
	private List<Object> historyList = new ArrayList<Object>();
	/**
	 * Scratch list of the entries kept when one history row is deleted.
	 */
	private List<Object> remainingHistory = new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_search);
		this.initHeader("应用");
		appDataManager = AppDbManager.getInstance(this);
		appDataManager=new AppDbManager(this);
		initViews();
		// The adapter is attached to displayItems inside initViews, and this call fills that list
		// before the first layout pass reads it.
		loadApps();
	}
	
	/**
	 * 加载应用程序数据到listView中
	 */
	private void loadApps(){
		// Cleared rather than replaced, because AppListAdapter keeps a reference to this same list
		// object.
		displayItems.clear();
		allApps.clear();
		// allApps and favoriteApps are replaced by the lists the manager returns. The clear calls
		// before them only empty the previous lists.
		allApps = appDataManager.getAppList();
		favoriteApps.clear();
		favoriteApps = appDataManager.getCollectedApps();
		typeOneApps.clear();
		typeTwoApps.clear();
		
		// The seven names listed are left out of the grouped listing, and apps whose type is
		// neither 1 nor 2 are dropped too. The search filter in onTextChanged walks allApps, so it
		// can still show the skipped names.
		for (AppInfo appInfo : allApps) {
			//跳过以下应用
			if (appInfo.getAppName().equals("越淘卡") || 
					appInfo.getAppName().equals("常用电话") ||
					appInfo.getAppName().equals("自行车") ||
					appInfo.getAppName().equals("挂号取单") || 
					appInfo.getAppName().equals("长途客运") ||
					appInfo.getAppName().equals("公交查询") ||
					appInfo.getAppName().equals("今日热点")) {
				continue;
			} else {
				if (appInfo.get_type() == 1) {
					typeOneApps.add(appInfo);
				} else if (appInfo.get_type() == 2) {
					typeTwoApps.add(appInfo);
				}
			}
		}
		
		// Resulting order is type-1 apps, the title string, then type-2 apps. For example, two
		// type-1 apps and one type-2 app give [A, B, "生  活", C]. The String entry is what makes
		// getItemViewType return 0 for the title row.
		displayItems.addAll(typeOneApps);
		displayItems.add("生  活");
		displayItems.addAll(typeTwoApps);
	}
	
	/**
	 * 初始化页面组件
	 */
	private void initViews(){
		// search_list is the history list. listview, assigned below, is the app list.
		historyListView = (ListView)findViewById(R.id.search_list);
		searchLayout = (LinearLayout)findViewById(R.id.search_layout);
		searchLayout.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		searchLayout.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.listview);
		// Needs listView assigned first. It must also run before the text watcher is added, since
		// the watcher uses the headerView and adapter it creates.
		initHeaderAndList();
		searchEdit = (EditText)findViewById(R.id.search_edt);
		searchEdit.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		deleteImage = (ImageView)findViewById(R.id.delete_img);
		searchButton = (ImageView)findViewById(R.id.search_btn);
		deleteImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Non-empty text shows substring matches. Empty text returns to the history and
				// reloads the full grouped list.
				if (s.length() != 0) {
					String txt = searchEdit.getText().toString();
					deleteImage.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.INVISIBLE);
					//清空数据
					displayItems.clear();
					// Filtered results contain no title row, so the header is hidden here and
					// LoadAppsTask shows it again. Matching is by substring over all apps, e.g.
					// "车" matches "自行车" even though loadApps skipped it.
					headerView.setVisibility(View.GONE);

					for (AppInfo appInfo : allApps) {
						if (appInfo.getAppName().contains(txt)) {
							displayItems.add(appInfo);
						}
					}
					adapter.notifyDataSetChanged();
					
					/** 保存搜索历史 */
					// A text containing "&" cannot be stored in the history format.
					if (txt.contains("&")) {
						return;
					}
					// A name typed letter by letter is stored once.
					String his=TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), txt);
					boolean histFlag=false;
					// With no stored history, or a value without "&", the else branch overwrites
					// the key with just this text.
					if (his != null && his.contains("&")) {
						String [] hisArray=his.split("&");
						// With three or more entries, only entries 1 and 2 are kept and the new
						// text is appended, so the oldest entry falls off. For example, "a&b&c&"
						// plus "d" becomes "b&c&d&". If the text is already stored, nothing is
						// written.
						if (hisArray.length >2) {
							for (int i=0;i<hisArray.length;i++) {
								if (hisArray[i].equals(txt)) {
									histFlag=true;
									break;
								}
							}
							
							if (!histFlag) {
								//查询历史记录中没有
								ShaoXingApp.preferencesEditor.putString(historyKey, hisArray[1]+"&"+hisArray[2]+"&"+txt+"&");
							}
						}else{
							// With one or two entries, the existing string is rebuilt and the text
							// appended unless already present. For example, "a&" plus "b" gives
							// "a&b&".
							historyText="";
							boolean isHasString=false;
							for (int i=0;i<hisArray.length;i++) {
								historyText+=hisArray[i]+"&";
								if (hisArray[i].equals(txt)) {
									isHasString=true;	
								}
							}
							
							if (!isHasString) {
								ShaoXingApp.preferencesEditor.putString(historyKey, historyText+txt+"&");
							}
						}
						ShaoXingApp.preferencesEditor.commit();
					}else{
						ShaoXingApp.preferencesEditor.putString(historyKey, txt+"&");
						ShaoXingApp.preferencesEditor.commit();
					}
					
				} else {
					deleteImage.setVisibility(View.INVISIBLE);
					showSearchHistory();
					// LoadAppsTask rebuilds displayItems in onPreExecute on the UI thread and
					// restores the header in onPostExecute.
					new LoadAppsTask().execute();
				}
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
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
	 * 显示搜索历史
	 */
	private void showSearchHistory() {
		// A fresh list and a fresh ItemAdapter are built on each call, so after a delete the rows
		// rebind against current positions.
		historyList = new ArrayList<Object>();
		historyListView.setVisibility(View.VISIBLE);
		String his=ShaoXingApp.preferences.getString(historyKey, null);
		if (his != null && his.contains("&")) {
			historyItems=his.split("&");
			// Splitting "a&b&c&" gives [a, b, c] because split drops the trailing empty string.
			// Walking it backwards puts the newest entry first.
			for (int i=historyItems.length-1;i>=0;i--) {
				historyList.add(historyItems[i]);
			}
		}
		
		// This local adapter shadows the field, so the app list adapter is not touched.
		ItemAdapter adapter = new ItemAdapter(this, historyList, R.layout.layout_train_pop_item, new ItemAdapter.ItemBinder() {
							
							@Override
							public void bindView(View view, final List<Object> list, final int position) {
								TextView txt = (TextView)view.findViewById(R.id.pup_item_txt);
								txt.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
								txt.setTextSize(DimenUtil.scaleDensity(50.0F));
								ImageView deleteImage = (ImageView)view.findViewById(R.id.pup_item_right_img);
								deleteImage.setVisibility(View.VISIBLE);
								txt.setText((String)list.get(position));
								
								deleteImage.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Removes every stored entry equal to the tapped text,
										// rebuilds the "&"-terminated string from the rest,
										// commits it, then redraws. Deleting the only entry stores
										// an empty string, which later shows no rows because it
										// has no "&".
										remainingHistory = new ArrayList<Object>();
										String str=historyList.get(position).toString();
										
										String his=ShaoXingApp.preferences.getString(historyKey, null);
										if (his != null && his.contains("&")) {
											historyItems=his.split("&");
											
											for (int i=0;i<historyItems.length;i++) {
												if (!historyItems[i].equals(str)) {
													remainingHistory.add(historyItems[i]);
												}
											}
											
											String hisText="";
											for (int i=0;i<remainingHistory.size();i++) {
												hisText+=remainingHistory.get(i).toString()+"&";
											}
											ShaoXingApp.preferencesEditor.putString(historyKey, hisText);
											ShaoXingApp.preferencesEditor.commit();
										}
										showSearchHistory();
									}
								});
								
								txt.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Setting the text fires onTextChanged, which runs the
										// search and saves this entry to the history again.
										searchEdit.setText(historyList.get(position).toString());
									}
								});
							}
						});
		historyListView.setAdapter(adapter);
	}

	/**
	 * 加载列表数据标题
	 */
	private void initHeaderAndList() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.layout_search_header, null);
		TextView headTxt = (TextView)headerView.findViewById(R.id.txt);
		headTxt.getLayoutParams().height = DimenUtil.scaleHeight(140.0F);
		headTxt.setTextSize(DimenUtil.scaleDensity(50.0F));
		// The header occupies list position 0, so the click handler subtracts one to index
		// displayItems. The footer sits at position displayItems.size()+1 and is excluded by the
		// size check.
		listView.addHeaderView(headerView);
		footerView = new View(this);
		footerView.setBackgroundResource(R.drawable.main_shareline_img);
		listView.addFooterView(footerView);
		adapter = new AppListAdapter(displayItems);
		listView.setAdapter(adapter);
		
		//点击切换收藏状态
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ImageView imageview = (ImageView) view.findViewById(R.id.img);
				
				// Position 0 is the header view, and a title row is not an AppInfo, so neither one
				// toggles anything.
				if (position == 0) {
					//点击的是标题项
				} else if (position <= displayItems.size() && displayItems.get(position - 1) instanceof AppInfo) {
					// The tapped app name is written to the shared static field before the
					// four-name check.
					ShaoXingApp.selectedAppName = ((AppInfo) displayItems.get(position - 1)).getAppName();
					// These four apps keep their favorite state, so taps on their rows are ignored.
					if (ShaoXingApp.selectedAppName.equals("越淘卡") || 
							ShaoXingApp.selectedAppName.equals("常用电话") ||
							ShaoXingApp.selectedAppName.equals("自行车") ||
							ShaoXingApp.selectedAppName.equals("挂号取单")) {
						return;
					}
					
					// The icon's current image decides the toggle. If it matches the "added"
					// drawable's constant state, the app is removed from favorites and the
					// database; otherwise it is added. FavoriteClickListener applies the same rule
					// to taps on the icon itself.
					Drawable selectDrawable = imageview.getDrawable();  
					if (selectDrawable.getConstantState().equals(getResources().getDrawable(R.drawable.mylove_addok_img).getConstantState())) {
						favoriteApps.remove((AppInfo) displayItems.get(position - 1));
						imageview.setImageResource(R.drawable.mylove_addlist_btn);
						appDataManager.removeCollect(String.valueOf(((AppInfo) displayItems.get(position - 1)).get_id()));
					} else {
						favoriteApps.add((AppInfo) displayItems.get(position - 1));
						imageview.setImageResource(R.drawable.mylove_addok_img);
						appDataManager.addCollect(((AppInfo) displayItems.get(position - 1)).get_id());
					}
				}
			}
		});
	}


	
	@Override
	public void onClick(View view) {
		// Clearing the text triggers the watcher's empty branch, which shows the history and
		// reloads the full list.
		if (view == deleteImage) {
			searchEdit.setText("");
		} else if (view == searchLayout) {
			// Tapping the search area shows and focuses the field, opens the soft keyboard and
			// lists the history.
			searchEdit.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			InputMethodManager im = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			im.showSoftInput(searchEdit, 0);
			showSearchHistory();
		}
	}
	
	/**
	 * 适配器，有两种类型，分别为列表内容与标题
	 */
	private class AppListAdapter extends BaseAdapter{
		
		private List<Object> items;
		/**
		 * Reassigned on every getView call and used only within that call.
		 */
		private ViewHolder holder;
		
		public AppListAdapter(List<Object> items){
			this.items = items;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Apps are type 1 and the title string is type 0. With getViewTypeCount returning 2,
			// the list reuses a row only for the same type, so a recycled row always has the
			// holder fields that type sets.
			return items.get(position) instanceof AppInfo ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			return (items != null && items.size() > 0) ? items.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			// Returns null and 0. The click handlers read displayItems directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (getItemViewType(position) == 1) {
					convertView = inflater.inflate(R.layout.layout_search_item1, null);
					holder.nameText = (TextView)convertView.findViewById(R.id.txt);
					holder.favoriteIcon = (ImageView)convertView.findViewById(R.id.img);
					holder.nameText.getLayoutParams().height = DimenUtil.scaleHeight(140.0F);
					holder.nameText.setTextSize(DimenUtil.scaleDensity(50.0F));
				} else {
					convertView = inflater.inflate(R.layout.layout_search_item2, null);
					holder.titleText = (TextView)convertView.findViewById(R.id.txt);
					holder.titleText.getLayoutParams().height = DimenUtil.scaleHeight(140.0F);
					holder.titleText.setTextSize(DimenUtil.scaleDensity(50.0F));
				}
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if (getItemViewType(position) == 1) {
				// The icon is reset to "not added" first, because a recycled row may still show
				// the previous app's state. It is switched to "added" if a favorite with the same
				// name exists.
				holder.nameText.setText(((AppInfo) items.get(position)).getAppName());
                holder.favoriteIcon.setImageDrawable(getResources().getDrawable(R.drawable.mylove_addlist_btn));
				for (AppInfo info : favoriteApps) {
					if (info.getAppName().equals(((AppInfo) items.get(position)).getAppName())) {
						holder.favoriteIcon.setImageResource(R.drawable.mylove_addok_img);
						break;
					}
				}
				// A new listener on each bind captures the current position and this row's icon.
				holder.favoriteIcon.setOnClickListener(new FavoriteClickListener(position, holder.favoriteIcon));
			} else {
				holder.titleText.setText(items.get(position).toString());
			}
			
			return convertView;
		}
		
		private class FavoriteClickListener implements View.OnClickListener{
			
			int position;
			ImageView icon;
			
			public FavoriteClickListener(int position,ImageView icon){
				this.position = position;
				this.icon = icon;
			}

			@Override
			public void onClick(View arg0) {
				
				// Tapping the icon does nothing for these four names.
				if (((AppInfo) items.get(position)).getAppName().equals("越淘卡") || 
						((AppInfo) items.get(position)).getAppName().equals("常用电话") ||
						((AppInfo) items.get(position)).getAppName().equals("自行车") ||
						((AppInfo) items.get(position)).getAppName().equals("挂号取单")) {
            	} else {
    				Drawable selectDrawable = icon.getDrawable();  
    				if (selectDrawable.getConstantState().equals(getResources().getDrawable(R.drawable.mylove_addok_img).getConstantState())) {
    					favoriteApps.remove((AppInfo) items.get(position));
    					icon.setImageResource(R.drawable.mylove_addlist_btn);
    					appDataManager.removeCollect(String.valueOf(((AppInfo) items.get(position)).get_id()));
    				} else {
    					favoriteApps.add((AppInfo) items.get(position));
    					icon.setImageResource(R.drawable.mylove_addok_img);
    					appDataManager.addCollect(((AppInfo) items.get(position)).get_id());
    				}
            	}
			}
			
		}
		
		private class ViewHolder{
			ImageView favoriteIcon;
			TextView nameText;
			TextView titleText;
		}
	}
	
	/**
	 * loadApps runs in onPreExecute on the UI thread, and doInBackground does no work.
	 * onPostExecute then shows the header that filtering hid and notifies the adapter.
	 */
	private class LoadAppsTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			loadApps();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			headerView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			
		}
		
	}
	
}
