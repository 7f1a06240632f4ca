/*
 * Lists outage notices for power, water or gas, chosen by the "title" extra, and opens
 * TingQiDetailActivity for a tapped notice. initViews matches the title against 停电, 停水 and 停气 and
 * starts one of three AsyncTasks. Each task fetches JSON over HTTP in the background and parses it
 * into its own bean type; on the main thread it appends the beans to items and builds the adapter.
 * The same title is checked again when binding and clicking rows, so the bean cast there matches
 * the task that filled items. A title outside the three starts no request and leaves the list
 * empty.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.EleBean;
import com.mivotro.shaoxing.entity.life.TingQiBean;
import com.mivotro.shaoxing.entity.life.TingShuiBean;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 描述：停电/停水/停气预告
 */

public class TingQiActivity extends InitHeaderActivity 
{
	private ListView listView;
	/**
	 * Set once from the intent. It drives the header text, which task runs, how rows bind and
	 * which extras the detail screen receives.
	 */
	private String title;
	
	private List<Object> items= new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		
		setContentView(R.layout.layout_shuidian_tingqi);
		
		title = this.getIntent().getStringExtra("title");
		initHeader(title+"预告");
		
		initViews();
	}
	
	private void initViews()
	{
		listView = (ListView)findViewById(R.id.listView);
		// execute gets an empty String[] rather than no arguments. With the raw AsyncTask that
		// array itself becomes doInBackground's Object[] argument, so the cast to String[] there
		// succeeds. A bare execute() would pass an Object[], and that cast would throw.
		if ("停电".equals(title))//停电
		{
			items = new ArrayList<Object>();
			new BlackoutListTask().execute(new String[0]);
		}
		else if ("停水".equals(title)) 
		{
			items = new ArrayList<Object>();
			new ShuiNoticeTask().execute(new String[0]);
		}
		else if ("停气".equals(title))
		{
			items = new ArrayList<Object>();
			new QiNoticeTask().execute(new String[0]);
		}
	}
	
	private void setupAdapter()
	{
		listView.setAdapter(new ItemAdapter(this, items,
				R.layout.layout_tingqilist_item, new ItemAdapter.ItemBinder() {
					
					@Override
					public void bindView(View contentView, List<Object> adapterList,int position) 
					{
							LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.item_layout);
						// Row height is scaled from 180 design units; the cast needs item_layout's
						// parent to be a LinearLayout.
						int height = DimenUtil.scaleHeight(180);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
				    	params.height = height;
						TextView textView1 = (TextView)contentView.findViewById(R.id.shijian_txt);
						textView1.setTextSize(DimenUtil.scaleDensity(36));
						TextView textView2 = (TextView)contentView.findViewById(R.id.dizhi_txt);
						textView2.setTextSize(DimenUtil.scaleDensity(45));
						if("停电".equals(title))
						{
							EleBean eleBean = (EleBean)adapterList.get(position);
							textView2.setText(eleBean.getTitle());
							// Power notices carry no separate time, so the time view is hidden and
							// only the title shows.
							textView1.setVisibility(View.GONE);
						}
						else if ("停水".equals(title)) 
						{
							TingShuiBean waterBean = (TingShuiBean)adapterList.get(position);
							textView1.setText(waterBean.getTime());
							textView2.setText(waterBean.getTitle());
						}
						else if ("停气".equals(title)) 
						{
							TingQiBean qiBean = (TingQiBean)adapterList.get(position);
							textView1.setText("停气编号："+qiBean.getNid());
							textView2.setText(qiBean.getTitle());
						}
					}
		}));
		
		//添加listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				Intent intent = new Intent(TingQiActivity.this, TingQiDetailActivity.class);
				// Power passes the notice body as content and its title under the "time" key; the
				// detail screen trims that into its header.
				if ("停电".equals(title))
				{
					EleBean eleBean = (EleBean)items.get(arg2);
					intent.putExtra("title", title);
					
					intent.putExtra("content", eleBean.getContent());
					intent.putExtra("time", eleBean.getTitle());
					startActivity(intent);
					
				}
				else if ("停水".equals(title)) 
				{
					TingShuiBean waterBean = (TingShuiBean)items.get(arg2);
					// The five strings go in a fixed order: time, title, affected range, affected
					// users, reason. TingQiDetailActivity reads them back by index 0 to 4, so both
					// sides must keep this order.
					ArrayList<String> shuiBeanValues = new ArrayList<String>();
					shuiBeanValues.add(waterBean.getTime());
					shuiBeanValues.add(waterBean.getTitle());
					shuiBeanValues.add(waterBean.getSphereOfInfluence());
					shuiBeanValues.add(waterBean.getMainInfluenceTheUser());
					shuiBeanValues.add(waterBean.getReason());
					
					intent.putExtra("title", title);
					intent.putStringArrayListExtra("shuiBean",shuiBeanValues);
					startActivity(intent);
				}
				else if ("停气".equals(title)) 
				{
					TingQiBean qiBean = (TingQiBean)items.get(arg2);
					intent.putExtra("title", title);
					// Gas passes only the two identifiers; the detail screen sends them as the gid
					// and nid request parameters to fetch the full notice.
					intent.putExtra("gid", qiBean.getGid());
					intent.putExtra("nid", qiBean.getNid());
					startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * Loads the power outage list. Unlike the water and gas tasks, it requests a fixed absolute
	 * address instead of one built from ShaoXingApp.adminInterfaceUrl.
	 */
	private class BlackoutListTask extends AsyncTask
	{
		/**
		 * Written in doInBackground and read in onPostExecute; it is true only when HttpUtil
		 * returned null.
		 */
		private boolean loadFailed;

		@Override
		protected Object doInBackground(Object... arg0) {
			
			return loadBlackoutList((String[]) arg0);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) 
		{
			
			handleResult((List<Object>) result);
		}

		@Override
		protected void onPreExecute() 
		{
			
			super.onPreExecute();
			LoadingDialog.showLoading(TingQiActivity.this, null);
		}
		
		/**
		 * @desc:加载数据
		 */
		protected List<Object> loadBlackoutList(String... args)
		{
			String url = "http://admin.portal.example/wisdomShaoXin/getBlackoutList.html";
			HashMap<String, String> params = new HashMap<String, String>();
			//接口无需参数，传入空的占位参数
			params.put("","");
			// A reply that never came marks the load as failed.
			List<Object> blackouts = new ArrayList<Object>();
			try{
				String jsonString = HttpUtil.request(url, params, "utf-8");
				loadFailed = jsonString == null;
				blackouts = JsonUtil.parseList(jsonString, EleBean.class);
			}catch(Exception e){
			}
			// Any exception leaves the empty list created above. loadFailed then stays false if
			// the request itself threw, or is true if the request returned null and the parse then
			// threw.
			return blackouts;
		}
		
		/**
		 * @param result
		 * @return void
		 * @desc:处理结果
		 */
		protected void handleResult(List<Object> result)
		{
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			// A failed load shows a load error tip. Otherwise both null and empty results show the
			// "无相关信息" tip. The adapter is set only when at least one item arrived.
			if(loadFailed)
			{
				DateUtil.showYueyuTip(TingQiActivity.this, "加载失败");
			}
			else if(result != null && result.size()>0)
			{
				// items is the list the adapter wraps, so it is filled before setupAdapter builds
				// that adapter.
				items.addAll(result);		
				setupAdapter();
			}
			else
			{
				DateUtil.showYueyuTip(TingQiActivity.this, "无相关信息");
			}
		}
		
	}

	/**
	 * Loads the water outage list from tingshui.jsp under adminInterfaceUrl and parses each entry
	 * into a TingShuiBean.
	 */
	private class ShuiNoticeTask extends AsyncTask
	{
		private boolean loadFailed;

		@Override
		protected Object doInBackground(Object... arg0) {
			
			return loadShuiNotice((String[]) arg0);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) 
		{
			
			handleResult((List<Object>) result);
		}
		
		
		@Override
		protected void onPreExecute() 
		{
			
			super.onPreExecute();
			LoadingDialog.showLoading(TingQiActivity.this, null);
		}
		
		/**
		 * @desc:加载数据
		 */
		protected List<Object> loadShuiNotice(String... args)
		{
			String url = ShaoXingApp.adminInterfaceUrl + "tingshui.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("","");
			List<Object> waters = new ArrayList<Object>();
			try{
				String jsonString = HttpUtil.request(url, params, "utf-8");
				loadFailed = jsonString == null;
				waters = JsonUtil.parseList(jsonString, TingShuiBean.class);
			}catch(Exception e){
			}
			return waters;
		}

		
		/**
		 * @param result
		 * @return void
		 * @desc:处理结果
		 */
		protected void handleResult(List<Object> result)
		{
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			// Unlike the power task, a non-empty result wins over loadFailed. The flag only picks
			// the tip text when nothing arrived: 加载失败 for a null reply, otherwise 无相关信息.
			if(result != null && result.size()>0)
			{
				items.addAll(result);
				
				setupAdapter();
			}
			else
			{
				DateUtil.showYueyuTip(TingQiActivity.this, loadFailed ? "加载失败" : "无相关信息");
			}
		}

	}
	
	/**
	 * 
	 * 描述：加载“停气”数据
	 */
	private class QiNoticeTask extends AsyncTask
	{
		private boolean loadFailed;
		@Override
		protected Object doInBackground(Object... arg0) 
		{			
			return loadQiNotice((String[]) arg0);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) 
		{			
			handleResult((List<Object>) result);
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// This task shows a loading text, while the other two pass null to showLoading.
			LoadingDialog.showLoading(TingQiActivity.this, "正在努力加载中...");
		}
		
		/**
		 * 加载数据
		 */
		protected List<Object> loadQiNotice(String... args)
		{
			// Gas notices come from tingqi1.jsp; each TingQiBean carries the gid and nid that the
			// detail screen later sends to tingqi2.jsp.
			String url = ShaoXingApp.adminInterfaceUrl + "tingqi1.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("","");
			
			List<Object> noticeList = new ArrayList<Object>();
			try{
				String jsonString = HttpUtil.request(url, params, "utf-8");
				loadFailed = jsonString == null;
				noticeList = JsonUtil.parseList(jsonString, TingQiBean.class);
			}catch(Exception e){
			}
			return noticeList;
		}

		
		/**
		 * @param result
		 * @return void
		 * @desc:处理结果
		 */
		protected void handleResult(List<Object> result)
		{
			super.onPostExecute(result);
			LoadingDialog.dismissLoading();
			if(result != null && result.size()>0)
			{
				items.addAll(result);				
				setupAdapter();
			}
			else
			{
				// Same rule as the water task: a null or empty list shows 加载失败 after a null reply,
				// otherwise 无相关信息.
				DateUtil.showYueyuTip(TingQiActivity.this, loadFailed ? "加载失败" : "无相关信息");
			}
		}

	}
}
