/*
 * Shows the saved price-search keywords for one goods type and lets the user reopen one, delete
 * one, or type a new keyword and search. The history is read from ShaoXingApp.preferences under
 * the key passed in as "saveStr", split on '&' and shown newest first; deleting goes through
 * HistoryUtil and then rebuilds the list. Typing keeps keyword and searchUrl in step, and Enter
 * runs SearchTask, which fetches and parses Goods off the main thread. On a non-empty result page
 * SearchTask hands the keyword back to PriceActivity; both exits set PriceActivity.pendingSearch
 * and pass the same three extras.
 */
package com.mivotro.shaoxing.ui.life.wujia;

import android.content.Context;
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

import com.google.gson.Gson;
import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.Goods;
import com.mivotro.shaoxing.entity.GoodsBean;
import com.mivotro.shaoxing.entity.GoodsPageContent;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PriceSearchHistoryActivity extends InitHeaderActivity implements
		View.OnClickListener, View.OnKeyListener {
	private EditText searchEdit;
	private TextView headerView, subHeaderView;
	private LinearLayout searchLayout;
	private ImageView deleteButton;
	private ListView listView;

	/**
	 * Goods type from the "type_index" extra, 1 when absent; it becomes a path segment of
	 * searchUrl and is passed back to PriceActivity.
	 */
	private int typeIndex;

	private String keyword = "";
	/**
	 * Preferences key for this screen's history, shared with HistoryUtil.removeItem and passed
	 * back as the "saveStr" extra.
	 */
	private String saveKey = "";
	private List<Object> history = new ArrayList<Object>();

	private String baseUrl = "http://api.example/app/";

	/**
	 * Null while the box is empty; otherwise rebuilt on every text change, so it matches keyword.
	 */
	String searchUrl = null;
	/**
	 * Written by SearchTask on the background thread and read in handleResult after the task
	 * finishes.
	 */
	private GoodsPageContent page;
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("历史记录");
		initViews();
		loadHistory();
	}

	private void initViews() {
		typeIndex = getIntent().getIntExtra("type_index", 1);
		saveKey = getIntent().getStringExtra("saveStr");
		headerView = (TextView) findViewById(R.id.view0);
		subHeaderView = (TextView) findViewById(R.id.view1);
		headerView.getLayoutParams().height = DimenUtil.scaleHeight(60);
		subHeaderView.getLayoutParams().height = DimenUtil.scaleHeight(100);
		deleteButton = (ImageView) findViewById(R.id.bike_delete_btn);
		deleteButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.bike_search_edt);
		searchEdit.setTextSize(DimenUtil.scaleDensity(54));
		searchLayout = (LinearLayout) findViewById(R.id.bike_search_layout);
		searchLayout.getLayoutParams().height = DimenUtil.scaleHeight(120);
		listView = (ListView) findViewById(R.id.train_listView);
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					// The clear button shows only while there is text. Example: with typeIndex 1
					// and text "rice", searchUrl becomes baseUrl followed by "1/list?keyword=" and
					// the encoded "rice".
					keyword = s.toString();
					searchUrl = baseUrl + typeIndex + "/list?keyword="
							+ TextUtil.encode(keyword);
				} else {
					deleteButton.setVisibility(View.GONE);
					keyword = "";
					searchUrl = null;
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

	private void loadHistory() {
		// A fresh list and a new adapter are built on each call, which is how a deletion shows up
		// on screen.
		history = new ArrayList<Object>();
		String saveStr = ShaoXingApp.preferences.getString(saveKey, null);
		// Only a stored string containing '&' is split, so one without any '&' leaves the list
		// empty. Example: "a&b" splits to [a, b] and is shown as b, a.
		if (saveStr != null && saveStr.contains("&")) {
			String[] items = saveStr.split("&");
			// newest entries first
			for (int i = items.length - 1; i >= 0; i--) {
				history.add(items[i]);
			}
		}
		listView.setAdapter(new CommonAdapter(PriceSearchHistoryActivity.this,
				history, R.layout.layout_train_pop_item, new CommonAdapter.ItemBinder() {

					@Override
					public void bindView(View v, final List<Object> list,
							final int position) {
						TextView txtView = ((TextView) v
								.findViewById(R.id.pup_item_txt));
						txtView.getLayoutParams().height = DimenUtil
								.scaleHeight(100);
						txtView.setTextSize(DimenUtil.scaleDensity(50));
						((ImageView) v.findViewById(R.id.pup_item_right_img))
								.setVisibility(View.VISIBLE);
						((TextView) v.findViewById(R.id.pup_item_txt))
								.setText((String) list.get(position));
						v.findViewById(R.id.pup_item_right_img)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// Reads the history field at click time; loadHistory
										// reassigns it together with the adapter, so position
										// indexes the list currently shown.
										String name = history
												.get(position).toString();
										HistoryUtil.removeItem(saveKey, name);
										loadHistory();
									}
								});
						txtView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Flag on PriceActivity set before launching it; CLEAR_TOP removes
								// the activities above an existing PriceActivity in the task,
								// including this one.
								PriceActivity.pendingSearch = true;
								
								Intent intent=new Intent(PriceSearchHistoryActivity.this,PriceActivity.class); 
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("searchStr", history.get(position).toString());
								intent.putExtra("type_index", typeIndex);
								intent.putExtra("saveStr", saveKey);
								startActivity(intent);
							}
						});
					}
				}));
	}

	/**
	 * Runs on the SearchTask background thread: a UTF-8 GET of url parsed by Gson into Goods; any
	 * exception is printed and null is returned.
	 */
	private static Goods fetchGoods(Context context, String url) {
		Goods stat = null;
		try {
			String json = HttpUtil.get(url, null, "utf-8");
			stat = new Gson().fromJson(json, Goods.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stat;
	}

	@Override
	public void onClick(View v) {
		if (v == deleteButton) {
			searchEdit.setText("");
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the first ACTION_DOWN of Enter from the search box starts a search, so a held key
		// does not launch repeated tasks; returning false leaves the event to the EditText's own
		// handling.
		if (v == searchEdit && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			new SearchTask().execute();
		}
		return false;
	}

	private class SearchTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... arg0) {
			return search(arg0);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; the dialog is closed again in
			// handleResult.
			LoadingDialog.showLoadingRes(PriceSearchHistoryActivity.this,
					R.string.string_loading);
			super.onPreExecute();
		}

		protected Boolean search(String... arg0) {
			boolean flag = false;
			try {
				Goods goods = fetchGoods(PriceSearchHistoryActivity.this, searchUrl);
				// A null Goods from fetchGoods throws here and the catch yields false, the same
				// outcome as a server result of false.
				page = goods.getPage();
				flag = goods.isResult();
				return flag;

			} catch (Exception ex) {

			}
			return flag;
		}

		protected void handleResult(Boolean arg0) {
			// Called from onPostExecute on the UI thread, so the dialog closes whatever the
			// outcome.
			LoadingDialog.dismissLoading();
			super.onPostExecute(arg0);
			if (arg0) {

				// When page is null, goodsList keeps whatever an earlier search left in it.
				if (page != null) {
					goodsList = page.getContent();
				}
				// Navigation needs both a true result and at least one goods entry; every other
				// case shows the same not-found tip.
				if (goodsList != null && goodsList.size() > 0) {
					PriceActivity.pendingSearch = true;
					Intent intent = new Intent(PriceSearchHistoryActivity.this,
							PriceActivity.class);
	                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("searchStr", keyword);
					intent.putExtra("type_index", typeIndex);
					intent.putExtra("saveStr", saveKey);
					startActivity(intent);
				} else {
					System.out.println("111111111111111");
					DateUtil.showYueyuTip(PriceSearchHistoryActivity.this, "对不起，没有该商品信息");
				}
			} else {
				System.out.println("22222222222222");
				DateUtil.showYueyuTip(
						PriceSearchHistoryActivity.this, "对不起，没有该商品信息");

			}
		}
	}
}
