/*
 * Lists social-security service points for the area and optional keyword passed in the Intent
 * extras, loaded by one background POST in LoadSocialNetTask. Each row shows a point's name.
 * Tapping a row opens SociaInfoActivity with that point's name, address, info and coordinates.
 * netList holds the loaded beans, and the click handler indexes it by row position, so it must be
 * the same list the adapter shows.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.socianet.SociaNetBean;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialNetListActivity extends InitHeaderActivity {

	private ListView listView;
	private String area;
	private String keyword;
	private List<Object> netList;
	private CommonAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_train_buy_add);
		initHeader("查询结果");
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.train_listView);
		// Both values come from the launching Activity; keyword may be absent.
		area = getIntent().getStringExtra("area");
		keyword = getIntent().getStringExtra("keyword");
		new LoadSocialNetTask().execute(new Void[0]);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position maps straight into netList, because the adapter is built over
				// the same list object.
				SociaNetBean bean = (SociaNetBean)netList.get(position);
				Intent intent = new Intent(SocialNetListActivity.this, SociaInfoActivity.class);
				// Text fields go through TextUtil.nullToEmpty before being passed on; lan and lon
				// are passed as they are.
				intent.putExtra("name", TextUtil.nullToEmpty(bean.getName()));
				intent.putExtra("address", TextUtil.nullToEmpty(bean.getAddress()));
				intent.putExtra("info", TextUtil.nullToEmpty(bean.getInfo()));
				intent.putExtra("lan", bean.getLan());
				intent.putExtra("lon", bean.getLon());
				startActivity(intent);
			}
		});

	}

	private class LoadSocialNetTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithText(SocialNetListActivity.this,
					"正在努力加载中...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestNetList((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showNetList((List<Object>) result);
		}

		@SuppressWarnings({ "static-access", "null-access" })
		protected List<Object> requestNetList(Void... params) {
			Map<String, String> postMap = new HashMap<String, String>();
			System.out.println(area);
			postMap.put("area", area);
			// The "key" parameter is sent only for a non-null, non-empty keyword, so the server
			// filters by area alone otherwise.
			if (keyword != null && !"".equals(keyword)) {
				postMap.put("key", keyword);
			}
			List<Object> objList = null;
			try {
				String jsondata = HttpUtil
						.sendRequest("http://portal.example/wisdomShaoXin/getSecurityPointByArea.html",
								postMap, "utf-8");
				System.out.println("jsondata--->" + jsondata);
				// objList stays null if the request or parse throws, which showNetList reports
				// with a toast.
				objList = JsonUtil.parseList(jsondata, SociaNetBean.class);
				System.out.println("objList--->" + objList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return objList;
		}

		protected void showNetList(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			if (result != null) {
				// An empty result shows a toast and finishes the screen. The code below still runs
				// and binds the empty list before the Activity closes.
				if(result.size() < 1){
					Toast.makeText(SocialNetListActivity.this, "抱歉，暂无数据，请重新输入", Toast.LENGTH_SHORT).show();
					finish();
				}
				netList = result;
				// The adapter is created only once; a later result only calls
				// notifyDataSetChanged, so it keeps showing the list it was first built with.
				if (adapter == null) {
					adapter = new CommonAdapter(SocialNetListActivity.this,
							result, R.layout.layout_socia_net_list,
							new CommonAdapter.ItemBinder() {

								@Override
								public void bindItem(View view, List<Object> dataList,
										int position) {
									TextView nameText = (TextView) view
											.findViewById(R.id.name_socia_txt);
									TextView lookText = (TextView) view
											.findViewById(R.id.look_socia_txt);
									SociaNetBean sdk = (SociaNetBean) dataList
											.get(position);
									nameText.setText(sdk.getName());
								}
							});
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SocialNetListActivity.this, "暂无数据",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
