/*
 * Looks up courier tracking for the company name and waybill number passed in the type and num
 * extras. onCreate reads them and starts QueryExpressTask. The task sends them to the getExpress
 * endpoint off the UI thread and parses the reply into KuaidiBean rows. A non-empty result is
 * shown as rows of time and text; otherwise the screen shows a toast and closes.
 */
package com.mivotro.shaoxing.ui.kuaidi;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.KuaidiBean;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;

public class KuaidiSecondActivity extends InitHeaderActivity{

	private ListView listView;
	private CommonAdapter adapter;
	private String expressType;//公司
	private String expressNum;//运单号
	private List<Object> results;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_kuaidi_list);
		initHeader("快递查询");
		this.rightButton.setVisibility(View.GONE);
		initViews();
		// The query starts only after initViews has set expressType and expressNum, which the
		// background thread reads.
		new QueryExpressTask().execute(new String[0]);
	}
	
	private void initViews(){
		listView = (ListView) this.findViewById(R.id.listView_1);
		expressNum = getIntent().getStringExtra("num");
		expressType = getIntent().getStringExtra("type");
	}

	private class QueryExpressTask extends AsyncTask<Object, Object, Object>{

		/**
		 * True only when the request returned null; it decides which of the two messages is shown
		 * when there are no rows.
		 */
		private boolean queryFailed;

		@Override
		protected Object doInBackground(Object... args) {
			// The String[] passed to execute becomes args, so this cast holds; queryExpress does
			// not use it.
			return queryExpress((String[])args);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResults((List<Object>)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(KuaidiSecondActivity.this, R.string.string_loading);
		}
		
		protected List<Object> queryExpress(String... params){
			// Cleared first so that an exception in the request or in parsing returns null and
			// leads to the no-rows branch.
			results = null;
			String url = "http://api.example/wisdomShaoXin/getExpress.html";
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", expressType);
			paramsMap.put("num", expressNum);
			
			// A reply that never came sets queryFailed, so showResults reports a failure rather
			// than an empty reply.
			try {
				String jsonData = HttpUtil.request(url, paramsMap, "utf-8");
				System.out.println("jsonData=" + jsonData);
				queryFailed = jsonData == null;
				results = JsonUtil.parseList(jsonData, KuaidiBean.class);
			} catch (Exception e) {
				
			}
			return results;
		}
		
		protected void showResults(List<Object> list){
			super.onPostExecute(list);
			LoadingDialog.dismiss();
			if(list != null && (list.size() > 0)){
				adapter = new CommonAdapter(KuaidiSecondActivity.this, list, R.layout.layout_kuaidi_item, new CommonAdapter.ItemBinder() {
					
					@Override
					public void bindView(View itemView, List<Object> dataList, int position) {
						KuaidiBean bean = (KuaidiBean) dataList.get(position);
						TextView time = (TextView) itemView.findViewById(R.id.kuaidi_time);
						TextView contentTxt = (TextView) itemView.findViewById(R.id.kuaidi_xinxi);
						time.setText(bean.getTime());
						contentTxt.setText(bean.getContent());
					}
				});
				listView.setAdapter(adapter);
			}else{
				if(queryFailed){
					Toast.makeText(KuaidiSecondActivity.this, "查询失败，请检查网络后重试", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(KuaidiSecondActivity.this, "抱歉，暂无数据，请重新输入", Toast.LENGTH_LONG).show();
				}
				// Finishing after either message leaves no empty list on screen; the user has to
				// enter the query again.
				KuaidiSecondActivity.this.finish();
			}
		}
	}
	
}
