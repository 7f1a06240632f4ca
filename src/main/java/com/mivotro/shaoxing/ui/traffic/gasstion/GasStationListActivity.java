/*
 * Lists gas stations matching the area and keyword extras sent by the query page. onCreate starts
 * a StationQueryTask that requests station.jsp with action getGasstation, keeps the raw JSON in
 * rawJson and parses it into PetrolBean records. On success the list gets a PetrolAdapter. Item
 * clicks open TrainMapActivity with that station's coordinates and details plus rawJson, and
 * tapping a phone number opens it as a tel: link. A null or empty result only shows a toast.
 */
package com.mivotro.shaoxing.ui.traffic.gasstion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.PetrolBean;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.traffic.train.TrainMapActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 加油站列表
 * 
 */
public class GasStationListActivity extends InitHeaderActivity {
	private ListView listView;
	private String area;
	private String keyword;
	/**
	 * Unparsed response, written on the background thread and read when an item is clicked, where
	 * it goes out as the "data" extra.
	 */
	private String rawJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("加油站");
		loadStations();
	}

	/**
	 * 加载加油站列表
	 */
	@SuppressWarnings("unchecked")
	private void loadStations() {
		listView = (ListView) findViewById(R.id.train_listView);
		// Either extra is null if the starting intent lacks it, and the values go into the request
		// map unchanged.
		area = getIntent().getStringExtra("area");
		keyword = getIntent().getStringExtra("keyword");
		System.out.println(keyword == null);
		new StationQueryTask().execute();
	}

	/**
	 * Rows reuse convertView, and the phone click listener is replaced on every bind, so it dials
	 * the number of the row now shown.
	 */
	private class PetrolAdapter extends BaseAdapter {
		private List<Object> items;
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Bean of the row most recently bound; getView reassigns it for each row it fills.
		 */
		private PetrolBean currentBean;

		public PetrolAdapter(Context context, List<Object> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = this.inflater.inflate(	R.layout.layout_train_buy_add_item, null);
			}

			currentBean = (PetrolBean) items.get(position);
			TextView tv_addName = (TextView) convertView.findViewById(R.id.add_name);
			TextView tv_address = (TextView) convertView.findViewById(R.id.address);
			// A null field becomes an empty string before Html.fromHtml parses its markup. Phone
			// and address are then flattened to trimmed plain strings, while the name keeps its
			// styled text.
			String phone = Html.fromHtml(TextUtil.nullToEmpty(currentBean.getPhone())).toString().trim();
			TextView tv_phone = (TextView) convertView.findViewById(R.id.phone);

			tv_addName.setText(Html.fromHtml(TextUtil.nullToEmpty(currentBean.getName())));
			tv_phone.setText(phone);
			tv_address.setText((Html.fromHtml(TextUtil.nullToEmpty(currentBean.getAddress()))).toString().trim());

			// 拨打联系电话
			tv_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A call is offered only when the phone is neither 无 nor empty; a number such
					// as 12345 opens tel:12345 through ACTION_VIEW.
					if (!"无".equals(phone) && !"".equals(phone) && phone != null) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri data = Uri.parse("tel:" + phone);
						intent.setData(data);
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * 加载加油站
	 * @ClassName: StationQueryTask
	 */
	private class StationQueryTask extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected List<Object> doInBackground(Void... params) {
			// Stays null if the request or the parsing throws, and onPostExecute treats that like
			// an empty list.
			List<Object> petrolBeans = null;
			String path = ShaoXingApp.adminInterfaceUrl + "station.jsp";
			System.out.println(path+"?action="+"getGasstation"+"&area="+area+"&keyword="+keyword);
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("action", "getGasstation");
			requestParams.put("area", area);
			requestParams.put("keyword", keyword);
			try {
				// rawJson is set before parsing, so it holds the response even when parsing then
				// fails.
				String jsonData = HttpUtil.request(path, requestParams);
				// 保存下原始json数据
				rawJson = jsonData;
				// 解析json数据
				petrolBeans = JsonUtil.parseList(jsonData, PetrolBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return petrolBeans;
		}
		
		@Override
		protected void onPostExecute(List<Object> petrolBeans) {
			super.onPostExecute(petrolBeans);
			// Success means at least one parsed record; anything else shows 接收数据失败.
			if (petrolBeans != null && petrolBeans.size() > 0) {
				// 适配listView
				PetrolAdapter petrolAdapter = new PetrolAdapter(GasStationListActivity.this, petrolBeans);
				listView.setAdapter(petrolAdapter);
				// 注册事件监听器
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
						// petrolBeans is the same list given to the adapter, so position matches
						// the clicked row.
						PetrolBean current = (PetrolBean) petrolBeans.get(position);
						Intent intent = new Intent(GasStationListActivity.this, TrainMapActivity.class);
						intent.putExtra("lon", current.getLon());
						intent.putExtra("lat", current.getLat());
						intent.putExtra("name", current.getName());
						intent.putExtra("address", current.getAddress());
						intent.putExtra("phone", current.getPhone());
						// Besides the clicked station's fields, the intent carries the type petrol
						// and the whole response as data.
						intent.putExtra("type", "petrol");
						intent.putExtra("data", rawJson);
						GasStationListActivity.this.startActivity(intent);
					}
				});
			} else {
				Toast.makeText(GasStationListActivity.this, "接收数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
