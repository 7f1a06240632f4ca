/*
 * Shows the results of one keyword search whose "keyWord" and "type_index" come from the intent.
 * loadData builds the same list URL as PriceActivity, shows a loading dialog and starts a daemon
 * SearchThread to fetch and parse the response. The thread reports through messageHandler: message
 * 0 means the server reported success, and 1 means failure or an exception. The handler dismisses
 * the dialog and either attaches GoodsAdapter or shows a toast. goodsList is written by the thread
 * before message 0 is sent and read only afterward by the handler and adapter.
 */
package com.mivotro.shaoxing.ui.life.wujia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.Goods;
import com.mivotro.shaoxing.entity.GoodsBean;
import com.mivotro.shaoxing.entity.GoodsPageContent;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类名： PriceResultActivity<br>
 * 功能： 商品查询结果<br>
 */

public class PriceResultActivity extends InitHeaderActivity {

	ListView resultList;

	private int typeIndex;
	private Timer timer;
	private List<GoodsBean> goodsList;
	private String keyWord;
	private String baseUrl = "http://price-service.example/app/";
	String requestUrl = null;

	public PriceResultActivity() {
		goodsList = new ArrayList<GoodsBean>();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_price_result);
		initHeader(ShaoXingApp.cityCode);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// The timer is created in loadData, which onCreate always reaches, so it is set by the
		// time the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	private void initViews() {
		resultList = (ListView) findViewById(R.id.listView_1);
		loadData();
	}

	private void loadData() {
		keyWord = getIntent().getStringExtra("keyWord");
		typeIndex = getIntent().getIntExtra("type_index", 1);

		// For example, index 8 and a keyword give baseUrl + "8/list?keyword=" + the encoded
		// keyword.
		requestUrl = baseUrl + typeIndex + "/list?keyword="
				+ TextUtil.encode(keyWord);
		LoadingDialog.showWithResource(PriceResultActivity.this, R.string.string_loading);
		timer = new Timer();
		SearchThread loadDataThread = new SearchThread();
		// As a daemon thread, it does not keep the process alive if the request is still running
		// when everything else ends.
		loadDataThread.setDaemon(true);
		loadDataThread.start();

	}

	private class SearchThread extends Thread {

		@Override
		public void run() {
			try {
				Goods goods = fetchGoods(PriceResultActivity.this, requestUrl);
				GoodsPageContent pageContent = goods.getPage();
				if (goods.isResult()) {
					if (pageContent != null) {
						// A null pageContent leaves the empty list from the constructor, so the
						// handler shows the toast.
						goodsList = pageContent.getContent();
					}
					messageHandler.sendEmptyMessage(0);
				} else {
					messageHandler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Every exception, including the one from a null Goods returned by fetchGoods, is
				// reported as message 1.
				messageHandler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Same as PriceActivity's helper, except it also prints the raw response; it returns null if
	 * the request or the parse throws.
	 */
	private static Goods fetchGoods(Context context, String url) {
		Goods goods = null;
		try {
			String temp = HttpUtil.request(url, null, "utf-8");
			System.out.println("temp===" + temp);
			Gson gson = new Gson();
			goods = gson.fromJson(temp, Goods.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goods;
	}

	/**
	 * Created in a field initializer during construction on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismiss();

			if (msg.what == 0) {

				// A successful response with an empty or null content list still ends in the
				// no-goods toast.
				if (goodsList != null && goodsList.size() > 0) {
					resultList.setAdapter(new GoodsAdapter(
							PriceResultActivity.this));
				} else {
					Toast.makeText(PriceResultActivity.this, "对不起，没有该商品信息", Toast.LENGTH_LONG)
							.show();
				}

			} else if (msg.what == 1) {
				Toast.makeText(PriceResultActivity.this, "对不起，没有该商品信息", Toast.LENGTH_LONG)
						.show();
			}

		}

	};

	private TimerTask timeoutTask = new TimerTask() {

		@Override
		public void run() {
			LoadingDialog.dismiss();
			PriceResultActivity.this.finish();
			Toast.makeText(PriceResultActivity.this, "对不起，没有该商品信息",
					1).show();

		}

	};

	private class GoodsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GoodsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the outer goodsList directly, matching what the handler checked before
			// creating the adapter.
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

			// Always uses NAME, whatever the category index.
			goodsText.setText(goods.getNAME());

			shopText.setText(goods.getBUSSNAME());
			priceText.setText("￥" + goods.getPRICE());
			return view;
		}

	}

}
