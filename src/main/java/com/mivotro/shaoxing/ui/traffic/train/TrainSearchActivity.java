/*
 * Shows a list of train ticket agent outlets for the area and keyword passed in the launching
 * Intent, and opens a map screen for a chosen outlet. onCreate calls loadData, which reads the
 * extras and starts LoadTrainsTask. The task's background step posts action, area and keyword to
 * the admin interface, keeps the raw response in responseData and parses it into the shared
 * tickets list. On the main thread, showTickets either installs TrainAdapter and the item click
 * listener, or shows a toast and finishes the activity when nothing came back. Both the row's map
 * button and a row click start TrainMapActivity with the outlet's coordinates and the whole raw
 * response.
 */
package com.mivotro.shaoxing.ui.traffic.train;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.TrainTicket;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 火车票售票点
 */
public class TrainSearchActivity extends InitHeaderActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView nameView, phoneView, addressView;
	/**
	 * Filled by fetchTickets on the worker thread and read by TrainAdapter and onItemClick; it
	 * becomes null when the request or parsing throws.
	 */
	private List<Object> tickets;
	private String url = ShaoXingApp.adminInterfaceUrl + "train.jsp";
	private String area, keyword;
	/**
	 * Raw JSON text of the last response, passed unchanged to TrainMapActivity as the "data"
	 * extra.
	 */
	private String responseData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("火车票代售点");
		rightButton.setVisibility(View.GONE);
		loadData();
	}

	private void loadData() {
		listView = (ListView) findViewById(R.id.train_listView);
		// Either extra may be null; each value is put into the request parameters as it is.
		area = getIntent().getStringExtra("area");
		keyword = getIntent().getStringExtra("keyword");
		new LoadTrainsTask().execute();
	}

	/**
	 * Reads the activity's tickets list directly, so it must only be created after fetchTickets
	 * has assigned a non-empty list, as showTickets ensures before calling setAdapter.
	 */
	class TrainAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public TrainAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tickets.size();
		}

		@Override
		public Object getItem(int position) {
			return tickets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a recycled view is rebound
			// in full by the code below.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_train_buy_add_item, null);
			}
			// These writes reuse the activity fields, so after binding they refer to the views of
			// the row bound most recently.
			nameView = (TextView) convertView.findViewById(R.id.add_name);
			phoneView = (TextView) convertView.findViewById(R.id.phone);
			addressView = (TextView) convertView.findViewById(R.id.address);
			ImageView trainMapButton = (ImageView) convertView
					.findViewById(R.id.trainmap_btn);
			final TrainTicket ticket = (TrainTicket) tickets.get(position);

			// Each value goes through TextUtil.nullToEmpty before Html.fromHtml renders any markup
			// to plain text; the phone and address are then trimmed of surrounding whitespace.
			String phone = Html.fromHtml(TextUtil.nullToEmpty(ticket.getPhone())).toString();
			phone = phone.trim();
			nameView.setText(Html.fromHtml(TextUtil.nullToEmpty(ticket.getName())));
			phoneView.setText(phone);
			addressView.setText(Html.fromHtml(TextUtil.nullToEmpty(ticket.getAddress()).trim()).toString().trim());
			// A new listener is attached on every bind, so the captured ticket always matches this
			// row's position, even when the view is recycled.
			trainMapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TrainSearchActivity.this,
							TrainMapActivity.class);
					intent.putExtra("type", "train");
					intent.putExtra("lat", ticket.getLat());
					intent.putExtra("lon", ticket.getLon());
					System.out.println("lat="+ticket.getLat()+"   lon="+ticket.getLon());
					intent.putExtra("data", responseData);
					startActivity(intent);
				}
			});

			return convertView;
		}

	}

	/**
	 * Navigates the same way as the row's map button: the map screen gets type "train", the
	 * outlet's latitude and longitude, and the full response text.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TrainTicket ticket = new TrainTicket();
		ticket = (TrainTicket) tickets.get(position);
		Intent intent = new Intent(this, TrainMapActivity.class);
		intent.putExtra("type", "train");
		intent.putExtra("lat", ticket.getLat());
		intent.putExtra("lon", ticket.getLon());
		System.out.println("lat="+ticket.getLat()+"   lon="+ticket.getLon());
		intent.putExtra("data", responseData);
		startActivity(intent);
	}

	private class LoadTrainsTask extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(TrainSearchActivity.this,
					"正在努力加载中...");
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return fetchTickets(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showTickets(result);
		}

		/**
		 * Runs on the worker thread. tickets starts as an empty list, is replaced by the parsed
		 * response, or becomes null if the request or parsing throws; the same reference is
		 * returned to onPostExecute.
		 */
		protected List<Object> fetchTickets(Void... arg0) {
			tickets = new ArrayList<Object>();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "getTrainAgent");
				params.put("area", area);
				params.put("keyword", keyword);
				String str = HttpUtil.request(url, params, "utf-8");
				System.out.println(url);
				// Stored before parsing, so the map screen receives the same text that the list
				// was built from.
				responseData = str;
				tickets = JsonUtil.parseList(str, TrainTicket.class);
			} catch (Exception e) {
				tickets = null;
				e.printStackTrace();
			}
			return tickets;
		}

		/**
		 * Closes the loading dialog first in both outcomes. A null or empty result shows a toast
		 * and ends the screen, so the user is returned to the previous screen to change the input.
		 */
		protected void showTickets(List<Object> result) {
			LoadingDialog.dismiss();
			if (result != null && result.size() > 0) {
				listView.setAdapter(new TrainAdapter(TrainSearchActivity.this));
				listView.setOnItemClickListener(TrainSearchActivity.this);
			} else {
				Toast.makeText(TrainSearchActivity.this, "抱歉，暂无数据，请重新输入",
						Toast.LENGTH_SHORT).show();
				TrainSearchActivity.this.finish();
			}
		}
	}
}
