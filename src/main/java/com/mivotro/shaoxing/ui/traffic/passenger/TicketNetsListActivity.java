/*
 * Lists ticket sale outlets for the area and keyword passed in the intent. onCreate builds the
 * list with an adapter over netsList, and then LoadNetsTask requests outlets on a background
 * thread. When data comes back, the task refills that same list and notifies the adapter; when
 * nothing comes back, it shows a toast and closes the screen. Each row shows a name, an address
 * and a tappable phone number. Tapping the number places a call, and tapping the address icon
 * opens TicketNetsMapActivity with the outlet's coordinates and details. initList must run before
 * the task starts, because showNets notifies the adapter that initList creates.
 */
package com.mivotro.shaoxing.ui.traffic.passenger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.HttpList;
import com.mivotro.shaoxing.entity.traffic.TrafficNetsBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 售票网点列表页
 */
public class TicketNetsListActivity extends InitHeaderActivity {
	private ListView listView;
	private NetsAdapter adapter;
	private List<TrafficNetsBean> netsList = new ArrayList<TrafficNetsBean>();
	private String area;
	private String key;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_traffic_nets_list);
		initHeader("购票网点");
		rightButton.setVisibility(View.GONE);
		area = getIntent().getStringExtra("area");
		key = getIntent().getStringExtra("key");
		// Creates the adapter over the still-empty netsList before the task starts, so showNets
		// has an adapter to refill and notify.
		initList();
		new LoadNetsTask().execute(new Void[0]);
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new NetsAdapter(netsList);
		listView.setAdapter(adapter);
		// Height is five sixths of the screen, computed with integer math from left to right: a
		// 1920 pixel screen gives 1920/6 = 320, then 320*5 = 1600.
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				ShaoXingApp.screenWidth, ShaoXingApp.screenHeight / 6 * 5));
	}

	private class NetsAdapter extends BaseAdapter {
		private List<TrafficNetsBean> nets;
		private ViewHolder holder;

		public NetsAdapter(List<TrafficNetsBean> nets) {
			// Keeps the activity's netsList by reference, so clearing and refilling it in showNets
			// changes what this adapter displays.
			this.nets = nets;
		}

		public int getCount() {
			// A null list and an empty list both report zero rows.
			return nets != null && nets.size() > 0 ? nets.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is supplied, caching its child views in a
			// ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) TicketNetsListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.layout_traffic_nets_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.netname_txt);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.address_txt);
				holder.telText = (TextView) convertView
						.findViewById(R.id.tel_txt);
				holder.addressIcon = (ImageView) convertView
						.findViewById(R.id.address_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(nets.get(position).getName());
			holder.addressText.setText("地址："
					+ nets.get(position).getAddress());
			String tel = "电话: " + nets.get(position).getPhone();
			SpannableString s = new SpannableString(tel);
			// "电话: " is four characters long, so both spans start at index 4 and cover only the
			// phone number, which is coloured blue.
			s.setSpan(new URLSpan(""), 4, tel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(Color.BLUE), 4, tel.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.telText.setText(s);
			// New listeners are attached on every bind, so a recycled row acts on its current
			// position.
			holder.addressIcon.setOnClickListener(new ItemClickListener(
					position));
			holder.telText.setOnClickListener(new ItemClickListener(position));
			return convertView;
		}

		private class ViewHolder {
			TextView nameText;
			TextView addressText;
			TextView telText;
			ImageView addressIcon;
		}

		private class ItemClickListener implements View.OnClickListener {
			int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			public void onClick(View v) {
				// One listener class serves both views; the clicked view's id decides between
				// placing a call and opening the map.
				switch (v.getId()) {
				case R.id.tel_txt:
					// Uses the CALL action, which dials the number directly instead of opening the
					// dialer.
					Intent intent = new Intent("android.intent.action.CALL", Uri
							.parse("tel:" + nets.get(position).getPhone()));
					startActivity(intent);
					break;
				case R.id.address_img:
					Intent mapIntent = new Intent(TicketNetsListActivity.this,
							TicketNetsMapActivity.class);
					// The coordinates and the phone number are passed as strings through
					// String.valueOf.
					mapIntent.putExtra("lan", String.valueOf(nets.get(position)
							.getLan()));
					mapIntent.putExtra("lon", String.valueOf(nets.get(position)
							.getLon()));
					mapIntent.putExtra("name", nets.get(position).getName());
					mapIntent.putExtra("address", nets.get(position).getAddress());
					mapIntent.putExtra("phone", String.valueOf(nets.get(position)
							.getPhone()));
					startActivity(mapIntent);
					break;
				}
			}
		}
	}

	private class LoadNetsTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(TicketNetsListActivity.this,
					"正在加载中...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestNets((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showNets((List<Object>) result);
		}

		protected List<Object> requestNets(Void... params) {
			List<Object> nets = null;
			String url = HttpList.linBaseUrl + "getTiketOtlets.html";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("area", area);
				map.put("key", key);
				// Logs the request URL with its query and the raw response to standard output.
				System.out.println(url + "?area=" + area + "&key=" + key);
				String response = HttpUtil.request(url, map);
				System.out.println(response);
				// An exception from either the request or the parse leaves nets null, which
				// showNets treats the same as an empty result.
				nets =  JsonUtil.parseList(response, TrafficNetsBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return nets;
		}

		protected void showNets(List<Object> nets) {
			LoadingDialog.dismiss();
			// The list is cleared before the result is checked, so a failed load leaves no stale
			// rows; the adapter is notified in both branches.
			netsList.clear();
			if (nets != null && nets.size() > 0) {
				for(Object o : nets){
					netsList.add((TrafficNetsBean)o);
				}
			} else {
				Toast.makeText(TicketNetsListActivity.this, "抱歉，暂无数据，请重新输入",
						Toast.LENGTH_SHORT).show();
				// Closes the list after the toast so the user can enter a new query.
				finish();
			}
			adapter.notifyDataSetChanged();
		}
	}
}
