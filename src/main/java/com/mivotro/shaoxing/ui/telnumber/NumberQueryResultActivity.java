/*
 * Lists the phone numbers of one category fetched from a web API, with a type-to-filter search box
 * and a per-category search history. onCreate reads the category id and history key from the
 * intent, sets the header and views, then starts LoadPhonesTask, which downloads and parses all
 * categories off the UI thread and hands this category's phones to the phones field. Each edit of
 * searchEdit runs searchPhones, which filters those phones and records the keyword; an empty box
 * shows the stored history through showHistory. PhoneAdapter renders phones, and its icon opens
 * the dialer with a number cut from the entry's phone text.
 */
package com.mivotro.shaoxing.ui.telnumber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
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
import com.mivotro.shaoxing.entity.PhonesBean;
import com.mivotro.shaoxing.entity.TelphoneInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 电话允许搜索的快速电话查询
 */
public class NumberQueryResultActivity extends InitHeaderActivity implements
		OnClickListener {

	ListView listView, searchList;
	private RelativeLayout searchButton;
	private ImageView deleteButton, searchImage;
	private EditText searchEdit;
	private TextView topTextView, bottomTextView;
	private LinearLayout searchLayout;
	/**
	 * Every parsed category is kept here, and searchPhones scans it again for categoryId on each
	 * call.
	 */
	private List<Object> telphoneInfos = new ArrayList<Object>();
	private List<Object> telphoneInfoCopy = new ArrayList<Object>();
	/**
	 * This is the list PhoneAdapter reads; while it is null, getCount returns 0 and the list stays
	 * empty.
	 */
	public List<PhonesBean> phones = null;
	private String actionName = "getNumber";
	/**
	 * Indexed by id minus one; for example, id "8" gives index 7 and the title "酒店宾馆".
	 */
	String[] categoryNames = { "快递", "银行", "保险", "监督电话", "", "客服", "", "酒店宾馆",
			"", "社区服务", "市区学校", "" };
	private String categoryId = null, historyKey = null, historyBuffer = "";

	private List<Object> historyItems = new ArrayList<Object>();
	// 保存历史搜索的临时列表
	private List<Object> filteredHistory = new ArrayList<Object>();
	/**
	 * Scratch array shared by searchPhones, showHistory and the history delete handler; each of
	 * them overwrites it before use.
	 */
	private String[] splitHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_telphone_num);
		categoryId = getIntent().getStringExtra("id");
		historyKey = getIntent().getStringExtra("saveStr");
		System.out.println("id=" + categoryId);
		// Precondition: the "id" extra must be a decimal string from 1 to 12, or parseInt or the
		// array index throws.
		initHeader(categoryNames[Integer.parseInt(categoryId) - 1]);
		initViews();
		// The task starts after initViews, so the views it later rebuilds already exist.
		new LoadPhonesTask().execute();
	}

	/**
	 * 搜索电话
	 * 
	 * @param keyword
	 */
	private void searchPhones(String keyword) {

		// A fresh list on each call keeps earlier results from piling up; only entries whose id
		// equals categoryId are scanned.
		phones = new ArrayList<PhonesBean>();
		for (int i = 0; i < telphoneInfos.size(); i++) {
			TelphoneInfo telphoneInfo = (TelphoneInfo) telphoneInfos.get(i);
			if (telphoneInfo.getId().equals(categoryId)) {
				for (int j = 0; j < telphoneInfo.getPhones().size(); j++) {
					String v = telphoneInfo.getPhones().get(j).getName();

					// Pattern.quote makes the keyword literal, so this is a case-sensitive
					// substring test: "银" matches "中国银行". An empty keyword matches every name,
					// which restores the full category list.
					if (Pattern.matches(".*?" + Pattern.quote(keyword) + ".*?", v)) {
						phones.add(telphoneInfo.getPhones().get(j));
					}

				}
			}
		}
		// PhoneAdapter reads the phones field, which was just replaced, so a new adapter is set to
		// show it.
		listView.setAdapter(new PhoneAdapter(this));
		// Clearing the text is no search, and a word typed letter by letter is stored once.
		if (keyword.length() == 0) {
			return;
		}
		String history = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), keyword);
		boolean haveLike = false;
		// Entries are stored each followed by "&", and split drops the trailing empty piece:
		// "a&b&c&" gives three entries.
		if (history != null && history.contains("&")) {
			splitHistory = history.split("&");
			int size = splitHistory.length;
			// At three or more entries only indexes 1 and 2 are kept and the keyword is appended:
			// "a&b&c&" plus "d" gives "b&c&d&". A keyword already present is not written.
			if (size > 2) {
				for (int i = 0; i < splitHistory.length; i++) {
					if (splitHistory[i].equals(keyword)) {
						haveLike = true;
						break;
					}
				}
				if (!haveLike) {
					ShaoXingApp.preferencesEditor.putString(historyKey,
							splitHistory[1] + "&" + splitHistory[2] + "&"
									+ keyword + "&");
				}
			} else {
				// With fewer than three entries the list is rebuilt and the keyword appended: "a&"
				// plus "b" gives "a&b&".
				historyBuffer = "";
				boolean blike = false;
				for (int i = 0; i < splitHistory.length; i++) {
					historyBuffer += splitHistory[i] + "&";
					if (splitHistory[i].equals(keyword)) {
						blike = true;
					}
				}
				if (!blike) {
					ShaoXingApp.preferencesEditor.putString(historyKey,
							historyBuffer + keyword + "&");
				}
			}
			ShaoXingApp.preferencesEditor.commit();
		} else {
			// When there is no history, or no "&" in it, the entry starts over with the keyword
			// alone.
			ShaoXingApp.preferencesEditor.putString(historyKey, keyword + "&");
			ShaoXingApp.preferencesEditor.commit();
		}
	}

	private void initViews() {
		searchList = (ListView) findViewById(R.id.search_list);
		topTextView = (TextView) findViewById(R.id.view1);
		bottomTextView = (TextView) findViewById(R.id.view2);
		ViewGroup.LayoutParams topLayoutParams = topTextView.getLayoutParams();
		ViewGroup.LayoutParams bottomLayoutParams = bottomTextView.getLayoutParams();
		// These heights come from fixed constants, so calling initViews again, as onPostExecute
		// does, sets the same values.
		topLayoutParams.height = DimenUtil.scaleHeight(60.0F);
		bottomLayoutParams.height = DimenUtil.scaleHeight(60.0F);
		searchButton = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		searchButton.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		searchImage = (ImageView) findViewById(R.id.ticket_search_img);
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text hides the history list and filters. Empty text runs
				// searchPhones(""), which shows the whole category and returns before touching
				// history, then shows the history list.
				if (s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					searchList.setVisibility(View.INVISIBLE);
					searchPhones(s.toString());
				} else {
					deleteButton.setVisibility(View.INVISIBLE);
					searchPhones(s.toString());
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
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_1);
		listView.setAdapter(new PhoneAdapter(this));
	}

	private void showHistory() {
		// A new list on each call keeps this field in step with the adapter built below, since the
		// click handlers read historyItems by position.
		historyItems = new ArrayList<Object>();
		searchList.setVisibility(View.VISIBLE);
		String history = ShaoXingApp.preferences.getString(historyKey, null);

		if (history != null && history.contains("&")) {
			splitHistory = history.split("&");
			int size = splitHistory.length;

			// Iterating backwards puts the newest entry first: "a&b&c&" is shown as c, b, a.
			for (int i = size - 1; i >= 0; i--) {
				historyItems.add(splitHistory[i]);
			}
		}
		searchList.setAdapter(new CommonAdapter(NumberQueryResultActivity.this,
				historyItems, R.layout.layout_train_pop_item,
				new CommonAdapter.ItemBinder() {
					@Override
					public void bindView(View view, List<Object> list,
							final int position) {
						TextView titleTextView = (TextView) view
								.findViewById(R.id.pup_item_txt);
						titleTextView.getLayoutParams().height = DimenUtil
								.scaleHeight(100.0F);
						titleTextView.setTextSize(DimenUtil.scaleDensity(50.0F));
						ImageView imgView = (ImageView) view
								.findViewById(R.id.pup_item_right_img);
						imgView.setVisibility(View.VISIBLE);
						titleTextView.setText((String) list.get(position));
						// The delete icon removes every stored entry equal to the tapped text,
						// saves the rest in the same "&" format and redraws. Deleting the last
						// entry stores "", which has no "&" and so shows no items.
						imgView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								filteredHistory = new ArrayList<Object>();
								String filterString = historyItems
										.get(position).toString();
								String history = ShaoXingApp.preferences
										.getString(historyKey, null);
								if (history != null && history.contains("&")) {
									splitHistory = history.split("&");
									int size = splitHistory.length;
									for (int i = 0; i < size; i++) {
										if (!splitHistory[i].equals(filterString)) {
											filteredHistory
													.add(splitHistory[i]);
										}
									}
									String nowHistory = "";
									for (int i = 0; i < filteredHistory.size(); i++) {
										nowHistory += filteredHistory.get(i)
												.toString() + "&";
									}
									ShaoXingApp.preferencesEditor.putString(
											historyKey, nowHistory);
									ShaoXingApp.preferencesEditor.commit();
								}
								showHistory();
							}
						});
						// Setting the text fires the TextWatcher, so tapping an entry runs the
						// search right away.
						titleTextView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								searchEdit.setText(historyItems.get(position)
										.toString());
							}
						});
					}
				}));
	}

	/**
	 * Returns "" for null or blank input; otherwise it strips hyphens, commas and spaces before
	 * the length checks in PhoneAdapter.
	 */
	public static String normalizePhone(String str) {
		if (str == null || str.trim().equals("")) {
			return "";
		}
		return str.replaceAll("-", "").replaceAll(",", "").replaceAll(" ", "")
				.replaceAll(" ", "");
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// This runs only while searchImage is visible; once it is hidden, later taps do
			// nothing. isShown is also false when an ancestor is not visible.
			if (searchImage.isShown()) {
				searchImage.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				((InputMethodManager) searchEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(searchEdit, 0);
				showHistory();
			}
		} else if (v == deleteButton) {
			// Clearing the text goes through the TextWatcher's empty branch, which restores the
			// full list and shows history.
			searchEdit.setText("");
		}
	}

	/**
	 * 获取快捷电话列表
	 */
	private class LoadPhonesTask extends AsyncTask<Void, Void, List<Object>> {
		/**
		 * Filled on the background thread and read in onPostExecute only after doInBackground has
		 * returned.
		 */
		private List<PhonesBean> loadedPhones;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(NumberQueryResultActivity.this,
					"正在努力加载中...");
		}

		@Override
		protected List<Object> doInBackground(Void... arg0) {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", actionName);
				String szResponseData = HttpUtil
						.request("http://api.example/appWebServer/zhihuishaoxing/api.jsp",
								params, "utf-8");
				// These fields are written on the background thread. The phones are gathered in
				// loadedPhones and handed to phones in onPostExecute on the UI thread.
				telphoneInfos = JsonUtil
						.parseList(szResponseData, TelphoneInfo.class);
				telphoneInfoCopy = JsonUtil.parseList(szResponseData,
						TelphoneInfo.class);
				loadedPhones = new ArrayList<PhonesBean>();
				for (int i = 0; i < telphoneInfos.size(); i++) {
					TelphoneInfo telphoneInfo = (TelphoneInfo) telphoneInfos
							.get(i);
					if (telphoneInfo.getId().equals(categoryId)) {
						for (int j = 0; j < telphoneInfo.getPhones().size(); j++) {
							loadedPhones.add(telphoneInfo.getPhones().get(j));
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If an exception occurs before telphoneInfoCopy is assigned, the field still holds
			// its earlier list, which is empty at first, and onPostExecute then shows the failure
			// tip.
			return telphoneInfoCopy;
		}

		@Override
		protected void onPostExecute(List<Object> telphoneInfoCopy) {
			super.onPostExecute(telphoneInfoCopy);
			LoadingDialog.dismiss();
			// A null or empty result leaves phones unchanged and only shows a tip.
			if (telphoneInfoCopy != null && telphoneInfoCopy.size() > 0) {
				phones = loadedPhones;
				// Rebuilding the views creates a new PhoneAdapter, which reads the phones just
				// assigned.
				initViews();
			} else {
				DateUtil.showYueyuTip(NumberQueryResultActivity.this, "数据加载失败，请重试");
			}
		}
	}

	public class PhoneAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public PhoneAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return phones == null ? 0 : phones.size();
		}

		@Override
		public Object getItem(int position) {
			return phones.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the ListView supplies one, so text sizes and the click listener
			// are set again on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_telphone_num_item2, null);
			}
			TextView nameTV = (TextView) convertView
					.findViewById(R.id.name_txt);
			nameTV.setTextSize(DimenUtil.scaleDensity(54.0F));
			TextView phoneTV = (TextView) convertView
					.findViewById(R.id.phonenum_txt);
			phoneTV.setTextSize(DimenUtil.scaleDensity(54.0F));
			final PhonesBean bean = phones.get(position);
			nameTV.setText(bean.getName().trim());
			phoneTV.setText(bean.getPhone().trim());
			ImageView iconIB = (ImageView) convertView
					.findViewById(R.id.phone_img);
			iconIB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					// Normalized text under 13 characters is dialed whole. From 13 on, lengths 16
					// and 17 dial the first 8 characters and length 20 the first 10; otherwise
					// text starting with "0" dials the first 12 and any other text the first 8.
					// Example: 15 characters starting with "0" dial the first 12.
					if (normalizePhone(bean.getPhone()).length() >= 13) {
						if (normalizePhone(bean.getPhone()).length() == 16) {
							intent.setData(Uri.parse("tel:"
									+ normalizePhone(bean.getPhone())
											.substring(0, 8).trim()));
						} else if (normalizePhone(bean.getPhone()).length() == 20) {
							intent.setData(Uri.parse("tel:"
									+ normalizePhone(bean.getPhone())
											.substring(0, 10).trim()));
						} else if (normalizePhone(bean.getPhone()).length() == 17) {
							intent.setData(Uri.parse("tel:"
									+ normalizePhone(bean.getPhone())
											.substring(0, 8).trim()));
						} else if (normalizePhone(bean.getPhone()).substring(0,
								1) == "0"
								|| normalizePhone(bean.getPhone())
										.substring(0, 1).equals("0")) {
							intent.setData(Uri.parse("tel:"
									+ normalizePhone(bean.getPhone())
											.substring(0, 12).trim()));
						} else {
							intent.setData(Uri.parse("tel:"
									+ normalizePhone(bean.getPhone())
											.substring(0, 8).trim()));
						}
					} else {
						intent.setData(Uri.parse("tel:"
								+ normalizePhone(bean.getPhone()).trim()));
					}
					// ACTION_DIAL only opens the dialer with the number filled in; no call is
					// placed.
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
