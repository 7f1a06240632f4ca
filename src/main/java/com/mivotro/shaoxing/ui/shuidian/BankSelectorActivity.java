/*
 * Shows a list of bank names picked by the intent's "banktype" extra, filters it as the user
 * types, and keeps a short "&"-separated search history in the shared preferences held by
 * ShaoXingApp. onCreate fills displayedBanks and initViews wires the views. The text watcher
 * rebuilds displayedBanks, then calls refreshBankList, which installs a new adapter. When the box
 * is cleared, or the search button first opens the search layout, loadHistory lists the stored
 * history newest first. Tapping a bank opens DianFeiDetailActivity with the name and type, then
 * closes this screen.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BankSelectorActivity extends InitHeaderActivity implements
		OnClickListener {

	private ListView bankListView, searchListView;
	private EditText searchEdit;
	private ImageView searchImage;
	private LinearLayout searchLayout;
	private RelativeLayout searchButton;
	private ImageView deleteButton;
	private String keyword;
	/**
	 * Split form of the stored history, reassigned by both loadHistory and the history delete
	 * handler.
	 */
	private String[] historyParts;

	private String[] allBankNames = { "中国工商银行", "中国农业银行", "中国建设银行",
			"中国邮政储蓄银行", "中国银行", "招商银行", "光大银行", "华夏银行", "浦发银行", "民生银行",
			"广发银行", "兴业银行", "上海银行", "平安银行", "平安银行" };

	/**
	 * Used for every bankType other than 0, including -1 when the extra is missing.
	 */
	private String[] bankNamesByType = { "中国工商银行", "中国农业银行", "中国建设银行",
			"中国邮政储蓄银行", "中国银行", "交通银行", "兴业银行", "中信银行", "光大银行", "上海银行",
			"浦发银行", "北京银行", "中信银行" };

	/**
	 * Replaced rather than changed in place on each filter, so refreshBankList must run after
	 * every reassignment for the adapter and the item click to read the same list.
	 */
	private List<Object> displayedBanks = new ArrayList<Object>();
	private int bankType = 0;
	private String historyJoined = "";
	/**
	 * Preference key whose value has the form "A&B&C&"; split drops the trailing empty part.
	 */
	private String historyKey = "bankHistory";
	/**
	 * Stored history in reverse order; the history list's positions index into this list.
	 */
	private List<Object> historyItems = new ArrayList<Object>();
	private List<Object> remainingHistory = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shuidian_bank);
		initHeader("选择银行");
		// A missing extra yields -1, which takes the else branch.
		bankType = getIntent().getIntExtra("banktype", -1);
		if (bankType == 0) {
			displayedBanks = new ArrayList<Object>();
			for (int i = 0; i < allBankNames.length; i++) {
				displayedBanks.add(allBankNames[i]);
			}
		} else {
			displayedBanks = new ArrayList<Object>();
			for (int i = 0; i < bankNamesByType.length; i++) {
				displayedBanks.add(bankNamesByType[i]);
			}
		}
		initViews();
	}

	private void initViews() {
		searchListView = (ListView) findViewById(R.id.search_list);
		searchEdit = (EditText) findViewById(R.id.ticket_search_edt);
		searchImage = (ImageView) findViewById(R.id.ticket_search_img);
		
		searchEdit.setTextSize(DimenUtil.scaleDensity(54.0F));
		

		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);

		searchButton = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		searchButton.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);

		bankListView = (ListView) findViewById(R.id.listview);// 列表控件

		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.INVISIBLE);
					// Because of the trim, text of only spaces gives an empty keyword, and an
					// empty keyword matches every name.
					keyword = s.toString().trim();
					if (bankType == 0) {
						displayedBanks = new ArrayList<Object>();
						for (int i = 0; i < allBankNames.length; i++) {
							String stationName = allBankNames[i];
							// Pattern.quote makes regex characters in the keyword literal, and
							// matches needs the whole name to match, so the surrounding ".*?" make
							// this a plain substring test.
							String checkStationName = ".*?"
									+ Pattern.quote(keyword)
									+ ".*?";
							boolean match = Pattern.matches(checkStationName,
									stationName);
							if (match == true) {
								displayedBanks.add(allBankNames[i]);
							}
						}
					} else {
						displayedBanks = new ArrayList<Object>();
						for (int i = 0; i < bankNamesByType.length; i++) {
							String stationName = bankNamesByType[i];
							String checkStationName = ".*?"
									+ Pattern.quote(keyword)
									+ ".*?";
							boolean match = Pattern.matches(checkStationName,
									stationName);
							if (match == true) {
								displayedBanks.add(bankNamesByType[i]);
							}
						}
					}
					refreshBankList();

					// A keyword containing "&" cannot be stored in the history format.
					if (keyword.contains("&")) {
						return;
					}
					String historyNames;
					// History is written on any other non-empty text change, not only on a
					// confirmed search; a name typed letter by letter is stored once.
					historyNames = TextUtil.dropTypedEntry(ShaoXingApp.preferences.getString(
							historyKey, null), keyword);
					String[] names;
					// Without an "&" the else branch stores the keyword alone, replacing whatever
					// was stored.
					if (null != historyNames && historyNames.contains("&")) {
						names = historyNames.split("&");
						// With three stored entries, "A&B&C&" and keyword D become "B&C&D&". Only
						// names[1] and names[2] are kept, so this path leaves at most three
						// entries.
						if (names.length > 2) {
							boolean isRepeat = false;
							for (int i = 0; i < names.length; i++) {
								if (names[i].equals(keyword)) {
									isRepeat = true;
									break;
								}
							}
							// history is full: drop the oldest entry and append the new keyword
							if (isRepeat == false) {
								ShaoXingApp.preferencesEditor.putString(
										historyKey, names[1] + "&" + names[2]
												+ "&" + keyword + "&");
							}
						} else {
							// One or two entries are rejoined in order, so "A&" with keyword B
							// becomes "A&B&"; a keyword already present leaves the value
							// unchanged.
							historyJoined = "";
							boolean isRepeat = false;
							for (int i = 0; i < names.length; i++) {
								historyJoined = historyJoined + names[i] + "&";
								if (names[i].equals(keyword)) {
									isRepeat = true;
								}
							}
							if (isRepeat == false) {
								ShaoXingApp.preferencesEditor.putString(
										historyKey, historyJoined + keyword
												+ "&");
							}
						}
						// Runs even when nothing was put, which is harmless since commit then
						// writes no change.
						ShaoXingApp.preferencesEditor.commit();
					} else {
						ShaoXingApp.preferencesEditor.putString(
								historyKey, keyword + "&");
						ShaoXingApp.preferencesEditor.commit();
					}
				} else {
					// Clearing the text restores the full list for the current bankType and shows
					// the history again.
					deleteButton.setVisibility(View.GONE);
					if (bankType == 0) {
						displayedBanks = new ArrayList<Object>();
						for (int i = 0; i < allBankNames.length; i++) {
							displayedBanks.add(allBankNames[i]);
						}
					} else {
						displayedBanks = new ArrayList<Object>();
						for (int i = 0; i < bankNamesByType.length; i++) {
							displayedBanks.add(bankNamesByType[i]);
						}
					}
					refreshBankList();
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

		refreshBankList();

	}

	/**
	 * Reads the history and lists it from last to first, so "A&B&C&" shows C, B, A; a new adapter
	 * is set on each call.
	 */
	private void loadHistory() {
		historyItems = new ArrayList<Object>();
		searchListView.setVisibility(View.VISIBLE);
		String historyNames;
		historyNames = ShaoXingApp.preferences.getString(historyKey, null);
		if (null != historyNames && historyNames.contains("&")) {
			historyParts = historyNames.split("&");
			for (int i = historyParts.length - 1; i >= 0; i--) {
				historyItems.add(historyParts[i]);
			}
		}
		searchListView.setAdapter(new CommonAdapter(this, historyItems,
				R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bind(View view, List<Object> items,
							final int selectedPosition) {
						TextView textView = (TextView) view
								.findViewById(R.id.pup_item_txt);
						
						textView.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);
						textView.setTextSize(DimenUtil.scaleDensity(50.0F));
						
						ImageView delete = (ImageView) view
								.findViewById(R.id.pup_item_right_img);
						delete.setVisibility(View.VISIBLE);
						textView.setText((String) items.get(selectedPosition));
						
						delete.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes every stored entry equal to the tapped text, rejoins the
								// rest with a trailing "&", commits, then reloads the list. If
								// nothing remains the stored value is "", which has no "&", so the
								// list shows empty.
								remainingHistory = new ArrayList<Object>();
								String historyItem = historyItems.get(
										selectedPosition).toString();
								String historyNames;
								historyNames = ShaoXingApp.preferences
										.getString(historyKey, null);
								String[] names;
								if (null != historyNames
										&& historyNames.contains("&")) {
									names = historyNames.split("&");
									historyParts = names;
									for (int i = 0; i < historyParts.length; i++) {
										if (historyParts[i].equals(historyItem))
											;
										else {
											remainingHistory
													.add(historyParts[i]);
										}
									}

									String joinHistory = "";
									for (int i = 0; i < remainingHistory.size(); i++) {
										joinHistory = joinHistory
												+ remainingHistory.get(i)
														.toString() + "&";
									}
									ShaoXingApp.preferencesEditor.putString(
											historyKey, joinHistory);
									ShaoXingApp.preferencesEditor.commit();
								}
								loadHistory();
							}
						});
						textView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Setting the text fires onTextChanged, which filters the banks
								// and stores the keyword as history.
								searchEdit.setText(historyItems.get(
										selectedPosition).toString());
							}
						});
					}
				}));
	}

	private void refreshBankList() {
		// Each call sets a new adapter over the current displayedBanks and sets the click listener
		// again.
		bankListView.setAdapter(new CommonAdapter(this, displayedBanks,
				R.layout.layout_banklist_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bind(View view, List<Object> items,
							int selectedPosition) {
						TextView textView = (TextView) view.findViewById(R.id.name_txt);
						textView.getLayoutParams().height = DimenUtil.scaleHeight(160.0F);
						
						 textView.setText(items.get(selectedPosition).toString());
						 textView.setTextSize(DimenUtil.scaleDensity(54.0F));
					}
				}));

		bankListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(BankSelectorActivity.this,
						DianFeiDetailActivity.class);
				// Reads displayedBanks at click time, so the position refers to the filtered list
				// then shown.
				intent.putExtra("bank", displayedBanks.get(
						position).toString());
				intent.putExtra("banktype", bankType);
				intent.putExtra("isSelector", true);
				startActivity(intent);
				// Finishing means that going back from the detail screen skips this selector.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// Acts only while the search image is visible; it is hidden here, so later taps do
			// nothing.
			if (searchImage.isShown()) {
				searchImage.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) searchEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Flag 0 asks for the keyboard without extra options, after focus moves to the box
				// so the input goes there.
				imm.showSoftInput(searchEdit, 0);
				loadHistory();
			}
		} else if (v == deleteButton) {
			if (searchEdit.getText().length() > 0) {
				// Clearing fires onTextChanged with empty text, which restores the full list and
				// shows history.
				searchEdit.setText("");
			}
		}
	}

}
