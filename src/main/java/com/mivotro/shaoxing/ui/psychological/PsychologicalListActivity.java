/*
 * Lists entries downloaded from a service and lets the user filter them by title, keeping a short
 * search history. Each LoadListTask downloads the full list and then shows it in showList. An
 * empty keyword shows every entry; otherwise only titles containing the keyword are shown, and the
 * keyword is added to an "&"-separated history string stored in shared preferences. Every text
 * change in the search box starts a new task. loadHistory reads the same preference and shows it
 * newest first, with buttons to delete an entry or reuse it as the search text. Tapping a row
 * opens PsychologicalDetailActivity with the entry's id, and tapping its address image opens the
 * dialer with the entry's phone number.
 */
package com.mivotro.shaoxing.ui.psychological;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mivotro.shaoxing.entity.LegalAdviceBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PsychologicalListActivity extends InitHeaderActivity implements
		OnClickListener {

	/**
	 * Entries whose titles matched the current keyword; rebuilt on every filtered load.
	 */
	private List<Object> results;

	private ListView listView;

	private ListView historyListView;

	private CommonAdapter adapter;

	private EditText searchEdit;

	private ImageView searchImg;

	private LinearLayout searchLayout;

	private RelativeLayout searchBtn;

	private ImageView deleteBtn;

	/**
	 * Trimmed search text; null until the first text change, and "" once the box is cleared.
	 */
	private String keyword;

	/**
	 * Last split of the stored history string, shared by loadHistory and the delete handler.
	 */
	private String[] historyArray;

	/**
	 * Scratch buffer showList uses to rebuild a history of one or two entries before appending the
	 * keyword.
	 */
	private String historyText = "";

	/**
	 * Preference key under which the history is stored, each entry followed by "&", for example
	 * "a&b&c&".
	 */
	private String historyKey = "psyHistory";

	/**
	 * History entries in display order, newest first; adapter positions index into this list.
	 */
	private List<Object> historyList = new ArrayList<Object>();

	/**
	 * Entries left over after a delete; rebuilt on every delete click.
	 */
	private List<Object> remainList = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_psychological_list);
		initHeader("心理咨询");
		initViews();
	}

	private void initViews() {
		historyListView = (ListView) findViewById(R.id.search_list);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		searchImg = (ImageView) findViewById(R.id.ticket_search_img);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		searchBtn = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		searchBtn.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		deleteBtn = (ImageView) findViewById(R.id.ticket_delete_btn);
		listView = (ListView) findViewById(R.id.psychologica_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PsychologicalListActivity.this, PsychologicalDetailActivity.class);
				// The bean id goes under "housId", the key PsychologicalDetailActivity reads.
				intent.putExtra("housId", ((LegalAdviceBean) parent.getItemAtPosition(position)).getId());
				startActivity(intent);
			}
		});
		results = new ArrayList<Object>();

		deleteBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		searchEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any non-empty text hides the history and reloads the list, filtered by the
				// trimmed keyword.
				if (s.length() > 0) {
					deleteBtn.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.INVISIBLE);
					keyword = s.toString().trim();
					// Each keystroke starts its own download; the list shown comes from whichever
					// task finishes last.
					new LoadListTask().execute();
				} else {
					deleteBtn.setVisibility(View.GONE);
					keyword = "";
					// Clearing the box shows the history again and reloads the unfiltered list.
					loadHistory();
					new LoadListTask().execute();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// First load runs with keyword still null, so showList shows every entry.
		new LoadListTask().execute();
	}

	/**
	 * 加载历史查询数据
	 */
	private void loadHistory() {
		historyList = new ArrayList<Object>();
		historyListView.setVisibility(View.VISIBLE);
		String history = ShaoXingApp.preferences.getString(historyKey, null);
		// Stored values always end with "&", so a value without "&" is treated as having no
		// history.
		if (history != null && history.contains("&")) {
			historyArray = history.split("&");
			// Reversed so that the newest entry comes first: "a&b&c&" is shown as c, b, a.
			for (int i = historyArray.length - 1; i >= 0; i--) {
				historyList.add(historyArray[i]);
			}
		}
		historyListView.setAdapter(new CommonAdapter(PsychologicalListActivity.this,historyList,
				R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {
					public void bind(View view, List<Object> adapterData,
							final int position) {
						TextView listView = (TextView) view.findViewById(R.id.pup_item_txt);
						listView.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
						listView.setTextSize(DimenUtil.scaleDensity(50.0F));
						ImageView imageView = (ImageView) view.findViewById(R.id.pup_item_right_img);
						imageView.setVisibility(View.VISIBLE);
						listView.setText((String) adapterData.get(position));
						imageView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								remainList = new ArrayList<Object>();
								// position indexes historyList, so this is the displayed
								// (newest-first) text.
								String heckedText = historyList.get(position).toString();
								String history = ShaoXingApp.preferences.getString(historyKey, null);
								if (history != null && history.contains("&")) {
									historyArray = history.split("&");
									// Removes every stored entry equal to the clicked text, not
									// only one: deleting "b" from "a&b&c&" stores "a&c&".
									for (int j = 0; j < historyArray.length; j++) {
										if (!historyArray[j].equals(heckedText)) {
											remainList.add(historyArray[j]);
										}
									}
									// Deleting the last entry stores "", which loadHistory then
									// shows as an empty history.
									history = "";
									for (int j = 0; j < remainList.size(); j++) {
										history += remainList.get(j).toString() + "&";
									}
									ShaoXingApp.preferencesEditor.putString(historyKey, history);
									ShaoXingApp.preferencesEditor.commit();
								}
								// Rebuilds the list from the saved preference so the display and
								// the stored order stay the same.
								loadHistory();
							}
						});
						listView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Setting the text fires onTextChanged, which runs the filtered
								// search.
								searchEdit.setText(historyList.get(position).toString());
							}
						});
					}
				})
		);
	}

	public void onClick(View v) {
		if (v == searchBtn) {
			// The first tap swaps the search icon for the edit field, opens the keyboard and shows
			// the history; later taps do nothing because the icon is then hidden.
			if (searchImg.isShown()) {
				searchImg.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdit, 0);
				loadHistory();
			}
		} else if (v == deleteBtn) {
			// Clearing through setText triggers onTextChanged, which restores the history and the
			// full list.
			if (searchEdit.getText().length() > 0) {
				searchEdit.setText("");
			}
		}
	}

	private class LoadListTask extends AsyncTask<Void, Void, List<Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(PsychologicalListActivity.this, "正在努力加载中...");
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return loadList(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showList(result);
		}

		protected void showList(List<Object> items) {
			LoadingDialog.dismiss();
			super.onPostExecute(items);
			// Null covers the load that initViews starts before any typing; whitespace-only input
			// trims to "" and also shows the full list.
			if (keyword == null || keyword.equals("") || keyword == "") {
				if (items != null && items.size() > 0) {
					adapter = new CommonAdapter(PsychologicalListActivity.this, items,
							R.layout.layout_traffic_nets_item, new CommonAdapter.ItemBinder() {
								public void bind(View view, List<Object> adapterData,int position) {
									TextView nameView = (TextView) view.findViewById(R.id.netname_txt);
									nameView.setTextSize(DimenUtil.scaleDensity(60.0F));
									TextView addressView = (TextView) view.findViewById(R.id.address_txt);
									addressView.setTextSize(DimenUtil.scaleDensity(42.0F));
									TextView telView = (TextView) view.findViewById(R.id.tel_txt);
									telView.setTextSize(DimenUtil.scaleDensity(42.0F));
									final ImageView addressImage = (ImageView) view.findViewById(R.id.address_img);

									final LegalAdviceBean bean = (LegalAdviceBean) adapterData.get(position);
									nameView.setText(bean.getTitleName());
									addressView.setText("地址：" + bean.getAddress());
									telView.setText("电话：" + bean.getPhone());
									addressImage.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											System.out.println("法律咨询5："+bean.getPhone().trim());
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_DIAL);
											// ACTION_DIAL opens the dialer with the number filled
											// in but does not place the call.
											intent.setData(Uri.parse("tel:"+bean.getPhone().trim()));
											startActivity(intent);
										}
									});

								}
							});
					listView.setAdapter(adapter);
				} else {
					DateUtil.showYueyuTip(PsychologicalListActivity.this,
							"加载数据失败，请重试");
				}
			} else {
				if (items != null && items.size() > 0) {
					results = new ArrayList<Object>();
					for (Object object : items) {
						LegalAdviceBean bean = (LegalAdviceBean) object;
						String title = bean.getTitleName();
						// The keyword is matched literally, not as a regular expression
						String regex = ".*?" + Pattern.quote(keyword) + ".*?";
						if (Pattern.matches(regex, title)) {
							results.add(bean);
						}
					}
					adapter = new CommonAdapter(PsychologicalListActivity.this, results,
							R.layout.layout_traffic_nets_item, new CommonAdapter.ItemBinder() {
								public void bind(View view,
										List<Object> adapterData, int position) {
									TextView nameView = (TextView) view.findViewById(R.id.netname_txt);
									nameView.setTextSize(DimenUtil.scaleDensity(60.0F));
									TextView addressView = (TextView) view.findViewById(R.id.address_txt);
									addressView.setTextSize(DimenUtil.scaleDensity(42.0F));
									TextView telView = (TextView) view.findViewById(R.id.tel_txt);
									telView.setTextSize(DimenUtil.scaleDensity(42.0F));
									ImageView addressImage = (ImageView) view.findViewById(R.id.address_img);

									final LegalAdviceBean bean = (LegalAdviceBean) adapterData.get(position);
									nameView.setText(bean.getTitleName());
									addressView.setText("地址：" + bean.getAddress());
									telView.setText("电话：" + bean.getPhone());

									addressImage.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											System.out.println("法律咨询5："+bean.getPhone().trim());
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_DIAL);
											intent.setData(Uri.parse("tel:"+bean.getPhone().trim()));
											startActivity(intent);
										}
									});

								}
							});
					// The filtered adapter is set even when results is empty, which shows an empty
					// list rather than the failure tip.
					listView.setAdapter(adapter);
					// A keyword containing "&" cannot be stored in the history format.
					if (keyword.contains("&")) {
						return;
					}
					// Otherwise history is updated whenever the download returned data, even if no
					// title matched the keyword. A word typed letter by letter is stored once.
					boolean repeat = false;
					// The stored history is passed through TextUtil.dropTypedEntry together with
					// the keyword before any checks.
					String history = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(historyKey, null), keyword);
					if (history != null && history.contains("&")) {
						String[] myList = history.split("&");
						// With three or more entries, the oldest is dropped and the keyword
						// appended: "a&b&c&" plus "d" becomes "b&c&d&", keeping at most three.
						if (myList.length > 2) {
							for (int i = 0; i < myList.length; i++) {
								if (myList[i].equals(keyword)) {
									repeat = true;
									break;
								}
							}
							// A keyword already in the history leaves it unchanged; commit still
							// runs but writes nothing new.
							if (repeat == false) {
								ShaoXingApp.preferencesEditor.putString(historyKey, myList[1] + "&" + myList[2] + "&" + keyword + "&");
							}
						} else {
							// With one or two entries the list is rebuilt and the keyword
							// appended: "a&" plus "b" becomes "a&b&".
							historyText = "";
							boolean contains = false;
							for (int i = 0; i < myList.length; i++) {
								historyText += myList[i] + "&";
								if (myList[i].equals(keyword)) {
									contains = true;
								}
							}
							if (contains == false) {
								ShaoXingApp.preferencesEditor.putString(historyKey, historyText + keyword + "&");
							}
						}
						ShaoXingApp.preferencesEditor.commit();
					} else {
						// With no usable history the keyword becomes the only entry, for example
						// "d&".
						ShaoXingApp.preferencesEditor.putString(historyKey, keyword + "&");
						ShaoXingApp.preferencesEditor.commit();
					}
				} else {
					// Reached only when the download failed or returned no entries, not when
					// nothing matched.
					DateUtil.showYueyuTip(PsychologicalListActivity.this,
							"加载数据失败，请重试");
				}
			}
		}

		/**
		 * Runs on the worker thread and parses into a local list. Any exception yields
		 * null, which showList reports as a failed load.
		 */
		protected List<Object> loadList(Void... params) {
			List<Object> fetched;
			try {
				// The request carries no keyword, so the service returns the full list and
				// filtering happens in showList.
				String result = HttpUtil.request("http://admin.service.example/wisdomShaoXin/getPsychologicalAdviceDetail.html");
				fetched = JsonUtil.parseList(result,LegalAdviceBean.class);
			} catch (Exception e) {
				fetched = null;
			}
			return fetched;
		}
	}
}
