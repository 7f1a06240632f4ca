/*
 * Shows designated-driver services for an area as a searchable list, and keeps a history of search
 * keywords. onCreate reads area and key from the Intent and starts LoadDriveListTask. Typing in
 * the search box cancels any running task, clears driveList and starts a new task for the current
 * text, while clearing the box shows the saved history instead. Each task sends area, its keyword
 * and pageNum to the service, keeps the beans whose name contains the keyword, and records the
 * keyword in an "&"-separated preference. It then rebinds resultList to a DriveListAdapter that
 * reads driveList. Tapping a row's image opens the dialer with that entry's number.
 */
package com.mivotro.shaoxing.ui.traffic.driver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DriveListActivity extends InitHeaderActivity implements
		View.OnClickListener {

	private ListView resultList, searchList;
	private EditText searchEdit;
	private ImageView searchImage, deleteButton;
	private RelativeLayout searchButton;
	private LinearLayout searchLayout;
	private View divider1, divider2;
	/**
	 * Sent with every request; nothing here changes it, so each request asks for page 1.
	 */
	private int pageNum = 1;
	/**
	 * Filled by the task's showResult and read by DriveListAdapter. It is cleared on every text
	 * change before the new task starts.
	 */
	private List<TrafficNetsBean> driveList = new ArrayList<TrafficNetsBean>();
	private String area;
	private String keyword;
	private boolean hasMore = true;
	private LoadDriveListTask loadTask;
	// 历史记录
	private List<Object> historyItems = new ArrayList<Object>();
	private List<Object> filteredHistory = new ArrayList<Object>();
	private String[] historyArray;
	/**
	 * Scratch string that showResult rebuilds when one or two history entries are stored.
	 */
	private String historyBuffer = "";
	/**
	 * Preference key for the history, stored as keywords each followed by "&", for example "a&b&".
	 */
	private String historyKey = "driverHistory";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_traffic_nets_list);
		initHeader("酒后代驾");
		// area and the initial keyword come from the starting Intent; keyword is later replaced by
		// the search text on every edit.
		area = getIntent().getStringExtra("area");
		keyword = getIntent().getStringExtra("key");
		System.out.println(keyword);
		initViews();
		loadTask = new LoadDriveListTask();
		loadTask.execute();
	}

	private void initViews() {
		searchButton = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		// The search bar height and text size are scaled from fixed design values through
		// DimenUtil.
		searchButton.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		searchImage = (ImageView) findViewById(R.id.ticket_search_img);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		divider1 = findViewById(R.id.view1);
		divider2 = findViewById(R.id.View01);
		// Dividers stay hidden until some search text is typed.
		divider1.setVisibility(View.GONE);
		divider2.setVisibility(View.GONE);
		resultList = (ListView) findViewById(R.id.listview);
		deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);
		searchList = (ListView) findViewById(R.id.search_list);

		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke with non-empty text launches a new request. Cancelling the
				// previous task with cancel(true) means its onPostExecute does not run, so only
				// the latest keyword's results are added to driveList.
				if (s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					searchList.setVisibility(View.INVISIBLE);
					keyword = s.toString();

					resultList.setVisibility(View.VISIBLE);
					divider1.setVisibility(View.VISIBLE);
					divider2.setVisibility(View.VISIBLE);
					driveList.clear();
					if (loadTask != null) {
						loadTask.cancel(true);
					}
					loadTask = new LoadDriveListTask();
					loadTask.execute();
				} else {
					deleteButton.setVisibility(View.GONE);
					divider1.setVisibility(View.GONE);
					divider2.setVisibility(View.GONE);
					resultList.setVisibility(View.GONE);
					driveList.clear();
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

	// 查看历史记录
	private void showHistory() {
		// Stored history is split on "&" and added in reverse, so the newest entry is first.
		// Example: "a&b&c&" splits to a, b, c (split drops the trailing empty piece) and is listed
		// as c, b, a. A value with no "&" gives no rows.
		historyItems = new ArrayList<Object>();
		searchList.setVisibility(View.VISIBLE);
		String historyRecord = ShaoXingApp.preferences.getString(historyKey,
				null);
		if (historyRecord != null && historyRecord.contains("&")) {
			historyArray = historyRecord.split("&");
			for (int i = historyArray.length - 1; i >= 0; i--) {
				historyItems.add(historyArray[i]);
			}
		}
		// A new adapter is built on every call, so the list always reflects the preference as it
		// is now.
		searchList.setAdapter(new CommonAdapter(this, historyItems,
				R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {
					@Override
					public void bindView(View view, List<Object> items,
							final int position) {
						TextView txt = (TextView) view
								.findViewById(R.id.pup_item_txt);
						txt.getLayoutParams().height = DimenUtil
								.scaleHeight(100);
						txt.setTextSize(DimenUtil.scaleDensity(50));
						ImageView img = (ImageView) view
								.findViewById(R.id.pup_item_right_img);
						img.setVisibility(View.VISIBLE);
						txt.setText((String) items.get(position));
						// Removing an entry rewrites the preference with every stored entry that
						// differs from the tapped one, keeping their order. Example: removing "b"
						// from "a&b&c&" stores "a&c&". Removing the only entry stores "", which
						// has no "&", so showHistory then lists nothing.
						img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								filteredHistory = new ArrayList<Object>();
								// position indexes historyItems, which is in newest-first order,
								// not the stored order.
								String item = historyItems.get(position)
										.toString();
								String historyRecord = ShaoXingApp.preferences
										.getString(historyKey, null);
								if (historyRecord != null
										&& historyRecord.contains("&")) {
									historyArray = historyRecord.split("&");
									for (int i = 0; i < historyArray.length; i++) {
										if (!historyArray[i].equals(item)) {
											filteredHistory
													.add(historyArray[i]);
										}
									}
									String content = "";
									for (int i = 0; i < filteredHistory.size(); i++) {
										content += filteredHistory.get(i)
												.toString() + "&";
									}
									ShaoXingApp.preferencesEditor.putString(
											historyKey, content);
									ShaoXingApp.preferencesEditor.commit();
								}
								showHistory();
							}
						});
						// Putting the text in the box fires the TextWatcher, which starts a search
						// for that entry.
						txt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								searchEdit.setText(historyItems.get(position)
										.toString());
							}
						});
					}
				}));
	}

	@Override
	public void onClick(View v) {
		// Clearing the text goes through the TextWatcher's empty branch, which brings back the
		// history list.
		if (v == deleteButton) {
			searchEdit.setText("");
		} else if (v == searchButton) {
			// Only the first tap acts: it swaps the search icon for the edit layout, focuses it,
			// opens the keyboard and shows the history. While the icon is hidden, later taps do
			// nothing.
			if (searchImage.isShown()) {
				searchImage.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) searchEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdit, 0);
				showHistory();
			}
		}
	}

	private class LoadDriveListTask extends
			AsyncTask<Void, Void, List<Object>> {

		private List<Object> results;
		/**
		 * Captured when the task is constructed on the UI thread, so the request uses the text
		 * typed at that moment. showResult filters by the keyword field as it is when results
		 * arrive.
		 */
		private final String searchKey = keyword;
		/**
		 * True only when HttpUtil returned null. A parsing exception leaves it false with a null
		 * result, which showResult treats as no data.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(DriveListActivity.this, "正在努力加载中...");
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		protected List<Object> doInBackground(Void... params) {
			List<Object> list = null;
			try {
				Map<String, String> args = new HashMap<String, String>();
				args.put("area", area);
				args.put("key", searchKey);
				args.put("pageNum", String.valueOf(pageNum));
				String url = "http://service.example/wisdomShaoXin/getInsteadDriveByArea.html";
				String json = HttpUtil.request(url, args, "utf-8");
				failed = json == null;
				System.out.println("DriverListActivity--------->" + json);
				list = JsonUtil.parseList(json, TrafficNetsBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// On failure the dialog closes and a tip is shown; resultList keeps its previous
			// adapter.
			if (failed) {
				LoadingDialog.dismiss();
				DateUtil.showYueyuTip(DriveListActivity.this, "加载失败，请稍后重试");
				return;
			}
			showResult(result);
		}

		protected void showResult(List<Object> result) {
			LoadingDialog.dismiss();
			results = result;
			if (results != null && results.size() > 0) {
				System.out.println(keyword);
				// An empty keyword keeps every bean. Otherwise a bean is kept when its name
				// contains the keyword. Pattern.quote makes regex characters in the keyword match
				// literally, and a null name becomes empty, so it is never kept.
				if (keyword.length() <= 0) {
					for (TrafficNetsBean bean : (List<TrafficNetsBean>) (List) results) {
						driveList.add(bean);
					}
				} else {
					for (TrafficNetsBean bean : (List<TrafficNetsBean>) (List) results) {
						String buff = TextUtil.nullToEmpty(bean.getName());
						if (Pattern.matches(".*?" + Pattern.quote(keyword) + ".*?", buff)) {
							driveList.add(bean);
						}
					}
				}
				// History keeps at most three entries. With three stored and a new keyword, the
				// oldest is dropped: "a&b&c&" plus "d" becomes "b&c&d&". A keyword already present
				// leaves the value as it is. The unfiltered list (empty keyword) is no search, and a
				// word typed letter by letter is stored once.
				String records = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey,
						null), keyword);
				// record[0] is the oldest entry. With more than two stored, record[1] and
				// record[2] are kept and the keyword is appended; entries past index 2 are dropped
				// as well.
				if (keyword.length() > 0 && records != null && records.contains("&")) {
					String record[] = records.split("&");
					if (record.length > 2) {
						boolean flag = false;
						for (int i = 0; i < record.length; i++) {
							if (record[i].equals(keyword)) {
								flag = true;
								break;
							}
						}
						if (!flag) {
							ShaoXingApp.preferencesEditor.putString(historyKey,
									record[1] + "&" + record[2] + "&" + keyword
											+ "&");
						}
					} else {
						// With one or two stored, the entries are rebuilt in order and the keyword
						// is appended unless it is already among them. Example: "a&" plus "b"
						// stores "a&b&".
						historyBuffer = "";
						boolean flag = false;
						for (int i = 0; i < record.length; i++) {
							historyBuffer += record[i] + "&";
							if (record[i].equals(keyword)) {
								flag = true;
							}
						}
						if (!flag) {
							ShaoXingApp.preferencesEditor.putString(historyKey,
									historyBuffer + keyword + "&");
						}
					}
					// commit runs even when nothing was put, which writes nothing new.
					ShaoXingApp.preferencesEditor.commit();
				} else if (keyword.length() > 0) {
					ShaoXingApp.preferencesEditor.putString(historyKey, keyword
							+ "&");
					ShaoXingApp.preferencesEditor.commit();
				}
			} else {
				// With no rows the tip is shown, but the keyword is still recorded in history by
				// the same steps as above.
				DateUtil.showYueyuTip(DriveListActivity.this, "暂无更多数据");
				String records = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey,
						null), keyword);
				if (keyword.length() > 0 && records != null && records.contains("&")) {
					String record[] = records.split("&");
					if (record.length > 2) {
						boolean flag = false;
						for (int i = 0; i < record.length; i++) {
							if (record[i].equals(keyword)) {
								flag = true;
								break;
							}
						}
						if (!flag) {
							ShaoXingApp.preferencesEditor.putString(historyKey,
									record[1] + "&" + record[2] + "&" + keyword
											+ "&");
						}
					} else {
						historyBuffer = "";
						boolean flag = false;
						for (int i = 0; i < record.length; i++) {
							historyBuffer += record[i] + "&";
							if (record[i].equals(keyword)) {
								flag = true;
							}
						}
						if (!flag) {
							ShaoXingApp.preferencesEditor.putString(historyKey,
									historyBuffer + keyword + "&");
						}
					}
					ShaoXingApp.preferencesEditor.commit();
				} else if (keyword.length() > 0) {
					ShaoXingApp.preferencesEditor.putString(historyKey, keyword
							+ "&");
					ShaoXingApp.preferencesEditor.commit();
				}

			}
			// A fresh adapter is set each time. driveList is not cleared here, so it holds only
			// this search's rows because the TextWatcher cleared it before starting the task.
			resultList.setAdapter(new DriveListAdapter(DriveListActivity.this));
		}
	}

	public class DriveListAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public DriveListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Guards getCount against a null list; an empty list shows no rows.
			return driveList == null ? 0 : driveList.size();
		}

		@Override
		public Object getItem(int position) {
			return driveList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given, but looks up the children and sets
			// their sizes on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_traffic_nets_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.netname_txt);
			title.setTextSize(DimenUtil.scaleDensity(60.0F));
			TextView address = (TextView) convertView.findViewById(R.id.address_txt);
			address.setTextSize(DimenUtil.scaleDensity(42.0F));
			TextView telephone = (TextView) convertView.findViewById(R.id.tel_txt);
			telephone.setTextSize(DimenUtil.scaleDensity(42.0F));
			ImageView end = (ImageView) convertView.findViewById(R.id.address_img);
			title.setText(driveList.get(position).getName());
			address.setText("地址：" + driveList.get(position).getAddress());
			// String.valueOf turns a null phone into the text "null".
			String tel = String.valueOf(driveList.get(position).getPhone());
			SpannableString spanString = new SpannableString(
					String.valueOf(tel));
			telephone.setText("电话：" + spanString);
			// Each bind installs a new listener that holds this row's position.
			end.setOnClickListener(new DialClickListener(position));
			return convertView;
		}

		// 点击拨打电话
		private class DialClickListener implements View.OnClickListener {
			int position;

			public DialClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Only the address image id is handled. ACTION_DIAL opens the dialer with the
				// number filled in, and a null phone returns before any activity starts.
				switch (v.getId()) {
				case R.id.address_img:
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					if (driveList.get(position).getPhone() == null) {
						return;
					}
					Uri data = Uri.parse("tel:"
							+ driveList.get(position).getPhone().trim());
					intent.setData(data);
					startActivity(intent);
					break;
				}
			}
		}
	}
}
