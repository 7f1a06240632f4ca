/*
 * Loads ticket agents for the area and keyword in the intent and lists them, and each row can open
 * a map screen. TicketLoader shows a loading dialog and requests airport.jsp off the UI thread. It
 * keeps the raw response in rawJson and parses it into TrainTicket objects. On the UI thread it
 * then binds TicketAdapter, or shows a toast and closes the activity when the list is null or
 * empty. A row tap and a row's map button both start TrainMapActivity with that ticket's
 * coordinates, the type "plane" and the full raw response.
 */
package com.mivotro.shaoxing.ui.traffic.fly;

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
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;

import java.util.HashMap;
import java.util.List;

public class FlyListActivity extends InitHeaderActivity{

	private ListView listView;
	private String area;
	/**
	 * Written by the background request and read later by click handlers, which exist only after
	 * onPostExecute has bound the list; it holds the whole response, not just the tapped row.
	 */
	private String rawJson;
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("飞机票代售点");
		// rightButton is inherited from InitHeaderActivity and is hidden on this screen.
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.train_listView);
		area = getIntent().getStringExtra("area");
		keyword = getIntent().getStringExtra("keyword");
		new TicketLoader().execute();
	}

	private class TicketLoader extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			List<Object> tickets = fetchTickets();
			return tickets;
		}

		@Override
		protected void onPostExecute(Object result) {
			List<Object> tickets = (List<Object>) result;
			showTickets(tickets);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(FlyListActivity.this, "正在努力加载中...");
		}

		protected List<Object> fetchTickets(Void... params) {
			List<Object> tickets = null;
			String url = ShaoXingApp.adminInterfaceUrl + "airport.jsp";
			System.out.println(url+"?action=getPlaneAgent&area="+area+"&keyword="+keyword);
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("action", "getPlaneAgent");
			params2.put("area", area);
			params2.put("keyword", keyword);
			// A failed request or parse is caught and yields null, which showTickets treats like
			// an empty result: it shows a toast and finishes the activity.
			try {
				String ticketStr = HttpUtil.request(url, params2);
				rawJson = ticketStr;
				tickets = JsonUtil.parseList(ticketStr, TrainTicket.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return tickets;
		}

		protected void showTickets(final List<Object> tickets) {
			super.onPostExecute(tickets);
			LoadingDialog.dismiss();
			//只有获取到数据才显示ListView
			if (tickets != null && tickets.size() > 0) {
				TicketAdapter adapter = new TicketAdapter(FlyListActivity.this, tickets);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position indexes the same list the adapter was built from, so the
						// ticket matches the tapped row.
						TrainTicket station = (TrainTicket) tickets.get(position);
						Intent intent = new Intent(FlyListActivity.this,TrainMapActivity.class);
						intent.putExtra("lon", station.getLon());
						intent.putExtra("lat", station.getLat());
						intent.putExtra("type", "plane");
						intent.putExtra("data",rawJson);
						startActivity(intent);
					}
				});
			} else {
				Toast.makeText(FlyListActivity.this, "抱歉，暂无数据，请重新输入", Toast.LENGTH_SHORT).show();
				FlyListActivity.this.finish();
			}
		}

	}

	// 自定义数据适配器
	private class TicketAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<Object> tickets;
		private TrainTicket currentTicket;

		public TicketAdapter(Context c, List<Object> objects) {
			this.context = c;
			this.inflater = LayoutInflater.from(this.context);
			this.tickets = objects;
		}

		@Override
		public int getCount() {
			return tickets == null ? 0 : tickets.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as is, so every text and the map click listener below
			// are set again on each call, replacing the previous row's values.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_train_buy_add_item, null);
			}
			currentTicket = (TrainTicket) tickets.get(position);
			// The click listener captures this final copy rather than currentTicket, because that
			// field is overwritten by each getView call and at click time would hold the last row
			// bound, not the tapped one.
			final TrainTicket rowTicket = currentTicket;
			TextView title = (TextView) convertView.findViewById(R.id.add_name);
			TextView telText = (TextView) convertView.findViewById(R.id.address);
			ImageView mapBtn = (ImageView) convertView.findViewById(R.id.trainmap_btn);

			// fromHtml followed by toString and trim turns phone and address into plain text with
			// no surrounding whitespace, whereas the title keeps the styled Spanned result.
			String tel = Html.fromHtml(TextUtil.nullToEmpty(currentTicket.getPhone())).toString().trim();
			TextView phone = (TextView) convertView.findViewById(R.id.phone);
			title.setText(Html.fromHtml(TextUtil.nullToEmpty(currentTicket.getName())));
			phone.setText(tel);
			String address = Html.fromHtml(TextUtil.nullToEmpty(currentTicket.getAddress()))
					.toString().trim();
			telText.setText(address);
			mapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FlyListActivity.this,TrainMapActivity.class);
					intent.putExtra("lon", rowTicket.getLon());
					intent.putExtra("lat", rowTicket.getLat());
					intent.putExtra("type", "plane");
					intent.putExtra("data",rawJson);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

}
