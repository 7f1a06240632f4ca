/*
 * Searches prices for one goods category. The category index and the history key arrive as intent
 * extras, and a text watcher keeps the typed keyword. Pressing Enter, or a pending search on
 * resume, starts SearchTask. The task builds the list URL from baseUrl, typeIndex and the encoded
 * keyword, then fetches and parses it off the UI thread. Back on the UI thread, it shows the items
 * through GoodsAdapter and records the keyword under historyKey. The adapter reads the shared
 * goodsList field, which SearchTask replaces and the text watcher clears when the field is
 * emptied.
 */
package com.mivotro.shaoxing.ui.life.wujia;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.Goods;
import com.mivotro.shaoxing.entity.GoodsBean;
import com.mivotro.shaoxing.entity.GoodsPageContent;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.barcode.CapTXMActivity;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.HistoryUtil;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名： PriceActivity<br>
 * 功能： 物价查询<br>
 */

public class PriceActivity extends InitHeaderActivity implements
		View.OnClickListener, View.OnKeyListener {

	private EditText searchEdit, searchEdit2;
	private Button barcodeButton;

	/**
	 * Category sent to the server as a path segment; it defaults to 1 when the extra is missing,
	 * and 6 makes the adapter show NAME1 instead of NAME.
	 */
	private int typeIndex;
	private ImageView deleteButton;

	private ListView resultList;
	private View resultDivider, divider;
	private TextView titleView1, titleView2;
	private RelativeLayout searchBtnLayout;
	/**
	 * Static, so it is shared by every instance; onResume runs a search only while it is true and
	 * sets it back to false afterward.
	 */
	public static boolean pendingSearch = false;
	/**
	 * Backing data for GoodsAdapter, starting as an empty list from the constructor.
	 */
	private List<GoodsBean> goodsList;
	/**
	 * Written by doSearch on the background thread and read by handleResult on the UI thread.
	 */
	private GoodsPageContent pageContent;
	private String baseUrl = "http://price-service.example/app/";
	/**
	 * Last URL built by doSearch, kept for the activity's lifetime.
	 */
	String requestUrl = null;
	private String searchKeyword;
	/**
	 * Preferences key for this category's search history, taken from the "saveStr" extra; it is
	 * used both to check for saved history and to add new entries.
	 */
	private String historyKey;
	private ImageView searchImage;
	private LinearLayout searchLayout;

	public PriceActivity() {
		goodsList = new ArrayList<GoodsBean>();
		searchKeyword = "";
		historyKey = "";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_price2);
		initHeader(ShaoXingApp.cityCode);

		initViews();

	}

	private void initViews() {
		titleView1 = (TextView) findViewById(R.id.kview1);
		titleView2 = (TextView) findViewById(R.id.kview2);

		titleView1.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		titleView2.getLayoutParams().height = DimenUtil.scaleHeight(100.0F);

		searchEdit2 = (EditText) findViewById(R.id.ticket_search_edt);
		searchImage = (ImageView) findViewById(R.id.ticket_search_img);

		searchEdit2.setTextSize(DimenUtil.scaleDensity(54.0F));
		searchLayout = (LinearLayout) findViewById(R.id.ticket_search_layout);
		barcodeButton = (Button) findViewById(R.id.btn_tiaoxingma);
		barcodeButton.setTextSize(DimenUtil.scaleDensity(60.0F));
		barcodeButton.getLayoutParams().height = DimenUtil.scaleHeight(110.0F);
		searchBtnLayout = (RelativeLayout) findViewById(R.id.ticket_search_btn);
		searchBtnLayout.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		// The same index is passed on to the scanner and history screens, so all of them query the
		// same category.
		typeIndex = getIntent().getIntExtra("type_index", 1);
		historyKey = getIntent().getStringExtra("saveStr");

		resultDivider = (View) findViewById(R.id.view1);
		divider = (View) findViewById(R.id.View01);
		// Both dividers stay hidden until a search returns at least one item.
		resultDivider.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		barcodeButton.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.ticket_delete_btn);
		resultList = (ListView) findViewById(R.id.listView_1);
		deleteButton.setOnClickListener(this);
		searchBtnLayout.setOnClickListener(this);

		searchEdit2.setOnKeyListener(this);

		searchEdit2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// searchKeyword follows the text. Emptying the field hides the list, clears
				// goodsList and resets the keyword.
				if (s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					searchKeyword = s.toString();
				} else {
					deleteButton.setVisibility(View.GONE);
					searchKeyword = "";

					resultDivider.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
					resultList.setVisibility(View.GONE);
					goodsList.clear();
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

	@Override
	protected void onResume() {
		super.onResume();

		// Only a pending search replaces searchKeyword with the searchStr extra, and only when
		// the extra is present and non-empty.
		String searchStr = getIntent().getStringExtra("searchStr");

		if (pendingSearch && searchStr != null && !"".equals(searchStr)) {
			searchKeyword = searchStr;
			// a String[] is passed so the cast in doInBackground holds
			new SearchTask().execute(new String[0]);
			// Cleared after starting the task so later resumes of this activity do not repeat the
			// search.
			pendingSearch = false;
		}

	}

	@Override
	public void onClick(View v) {
		// Opens the scanner in the current category, passing the orientation flag and typeIndex.
		if (v == barcodeButton) {
			Intent intent = new Intent(this, CapTXMActivity.class);
			intent.putExtra("screen_orientation", true);
			intent.putExtra("type_index", typeIndex);
			startActivity(intent);
		} else if (v == searchBtnLayout) {
			// 查询

			String temStr = ShaoXingApp.preferences.getString(historyKey, null);

			if (temStr != null && !"".equals(temStr)) {
				Intent intent = new Intent(this, PriceSearchHistoryActivity.class);
				intent.putExtra("type_index", typeIndex);
				intent.putExtra("saveStr", historyKey);
				startActivity(intent);
			} else if (searchImage.isShown()) {

				searchImage.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);

				searchEdit2.requestFocus();

				InputMethodManager imm = (InputMethodManager) searchEdit2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.showSoftInput(searchEdit2, 0);

			}

		} else if (v == deleteButton) {
			// Setting empty text fires onTextChanged with length 0, which hides the list and
			// clears goodsList.
			searchEdit2.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK and a non-empty "code_result" extra changes anything;
		// the scanned code is written into searchEdit.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String result = bundle.getString("code_result");
				if (result != null && result.length() > 0) {
					searchEdit.setText(String.valueOf(result));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 解析商品 <br>
	 * 
	 * @param context
	 *            上下文变量
	 * @param url
	 *            http地址
	 * 
	 * @return 返回Goods实体
	 * 
	 * @see com.mivotro.shaoxing.entity.Goods
	 */
	private static Goods fetchGoods(Context context, String url) {
		// Returns null when the request or the JSON parse throws, after printing the stack trace;
		// callers must handle a null Goods.
		Goods goods = null;
		try {
			String temp = HttpUtil.request(url, null, "utf-8");
			Gson gson = new Gson();
			goods = gson.fromJson(temp, Goods.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goods;
	}

	/**
	 * Raw AsyncTask: doInBackground and onPostExecute only cast and forward to the typed doSearch
	 * and handleResult.
	 */
	private class SearchTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			// The loading dialog shown here is dismissed first thing in handleResult, whichever
			// branch follows.
			LoadingDialog.showLoadingRes(PriceActivity.this, R.string.string_loading);
			super.onPreExecute();
		}

		protected Boolean doSearch(String... params) {
			// For example, typeIndex 2 and a keyword give baseUrl + "2/list?keyword=" + the
			// keyword encoded by TextUtil.
			requestUrl = baseUrl + typeIndex + "/list?keyword="
					+ TextUtil.encode(searchKeyword);

			boolean success = false;
			try {
				// A null Goods throws on getPage and lands in the empty catch, so the search
				// reports false and the user sees the no-goods tip.
				Goods goods = fetchGoods(PriceActivity.this, requestUrl);
				pageContent = goods.getPage();
				success = goods.isResult();

			} catch (Exception e) {

			}

			return success;
		}

		protected void handleResult(Boolean result) {
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			if (result) {
				// A null pageContent keeps the previous goodsList; null content becomes an empty
				// list, so the size check below shows the tip.
				if (pageContent != null) {
					goodsList = pageContent.getContent() != null ? pageContent.getContent() : new ArrayList<GoodsBean>();
				}

				// Only a non-empty result shows the list and dividers, hides the barcode button
				// and saves the keyword to history under historyKey.
				if (goodsList != null && goodsList.size() > 0) {
					resultList.setVisibility(View.VISIBLE);

					barcodeButton.setVisibility(View.GONE);
					resultDivider.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
					// A fresh adapter is set on each successful search, so the list redraws from
					// the new goodsList.
					resultList.setAdapter(new GoodsAdapter(PriceActivity.this));
					HistoryUtil.addItem(historyKey, searchKeyword);
				} else {
					DateUtil.showYueyuTip(PriceActivity.this, "对不起，没有该商品信息");
				}

			} else {
				DateUtil.showYueyuTip(PriceActivity.this, "对不起，没有该商品信息");
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The array passed to execute is always a String[], which is what makes this cast
			// succeed.
			return doSearch((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean) result);
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v == searchEdit2) {
			// Accepts only the first key-down of Enter, so the key-up and auto-repeat events do
			// not start extra searches.
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				System.out.println("查询");
				new SearchTask().execute(new String[0]);
			}
		}
		// Returning false leaves the key event to the EditText's own handling.
		return false;
	}

	/**
	 * Reads the outer goodsList directly rather than a copy, so it shows whatever list the field
	 * holds when the ListView asks.
	 */
	private class GoodsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GoodsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (goodsList == null) {
				return 0;
			} else {
				return goodsList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			View view = contentView;
			// Recycled rows are reused, and the layout is inflated only when the ListView has no
			// row to give back.
			if (view == null) {
				view = inflater.inflate(R.layout.price_search_item, null);
			}
			final TextView goodsText = (TextView) view
					.findViewById(R.id.goods_item);
			goodsText.setTextSize(DimenUtil.scaleDensity(54.0F));
			final TextView shopText = (TextView) view
					.findViewById(R.id.shop_item);
			shopText.setTextSize(DimenUtil.scaleDensity(42.0F));
			final TextView priceText = (TextView) view
					.findViewById(R.id.price_item);
			priceText.setTextSize(DimenUtil.scaleDensity(42.0F));
			GoodsBean goods = goodsList.get(position);

			// Index 6 is what PriceSearchActivity sends for its yaodianLayout entry; that category
			// shows NAME1.
			if (typeIndex == 6) {

				goodsText.setText(goods.getNAME1());

			} else {

				goodsText.setText(goods.getNAME());
			}

			shopText.setText(goods.getBUSSNAME());
			// The price is shown after a ￥ prefix, exactly as the server sent it.
			priceText.setText("￥" + goods.getPRICE());
			return view;
		}

	}
}
