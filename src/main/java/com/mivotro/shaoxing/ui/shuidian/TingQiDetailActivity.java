/*
 * Shows the detail of one outage notice picked in TingQiActivity, as a header text above a list.
 * The "title" extra picks the source. For 停电 and 停水 the details arrive entirely as intent extras;
 * they are wrapped into a single bean and bound at once. For 停气 the gid and nid extras drive
 * QiDetailTask, which fetches the detail JSON, puts the first entry's title in the header and
 * lists every entry. bindView switches on the same title, so each branch casts to the bean type
 * its own path created.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.life.EleBean;
import com.mivotro.shaoxing.entity.life.TingQiDetailBean;
import com.mivotro.shaoxing.entity.life.TingShuiBean;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 描述：停电（气、水）预告详情
 */

public class TingQiDetailActivity extends InitHeaderActivity 
{
	private TextView timeText;
	private ListView listView;
	/**
	 * Filled from intent extras in initViews. Which ones are non-null depends on the title,
	 * matching what TingQiActivity put for that case.
	 */
	private String title,id,time,gid,nid,content;
	private List<Object> items = new ArrayList<Object>();
	/**
	 * Replaced by the intent's list in initViews; for 停水 it holds five strings in the order
	 * TingQiActivity added them.
	 */
	private ArrayList<String> shuiBeanValues = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		
		setContentView(R.layout.layout_shuidian_tingqidetail);
		
		title = this.getIntent().getStringExtra("title");
		initHeader(title+"详情");
		
		initViews();
	}
	
	private void initViews()
	{
		id = this.getIntent().getStringExtra("id");
		time = this.getIntent().getStringExtra("time");
		gid = this.getIntent().getStringExtra("gid");
		nid = this.getIntent().getStringExtra("nid");
		content = this.getIntent().getStringExtra("content");
		System.out.println("xiangqing"+content);
		shuiBeanValues = this.getIntent().getStringArrayListExtra("shuiBean");
		timeText = (TextView)findViewById(R.id.shijian_txt);
		int height = DimenUtil.scaleHeight(77);
		// The header height is scaled from 77 design units; the cast needs timeText's parent to be
		// a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)timeText.getLayoutParams();
    	params.height = height;
		timeText.setTextSize(DimenUtil.scaleDensity(45));
		listView = (ListView)findViewById(R.id.listView);
		
		if ("停电".equals(title)) 
		{
			items = new ArrayList<Object>();
			// time holds the notice title sent by the list screen; trim drops the surrounding
			// whitespace before it becomes the header.
			timeText.setText(time.trim());//时间取消左右空格
			EleBean eleBean = new EleBean();
			eleBean.setContent(content);
			items.add(eleBean);
			setupAdapter();
		}
		
		else if ("停气".equals(title))
		{
			items = new ArrayList<Object>();
			new QiDetailTask().execute(new String[0]);
		}
		else if ("停水".equals(title))
		{
			items = new ArrayList<Object>();
			// Index 0 is the time, used both as the header and as the bean's time. Indices 1 to 4
			// are the title, range, affected users and reason, and a list of fewer than five
			// entries would throw here.
			timeText.setText(shuiBeanValues.get(0));
			TingShuiBean tingShuiBean = new TingShuiBean();
			tingShuiBean.setTime(shuiBeanValues.get(0));
			tingShuiBean.setTitle(shuiBeanValues.get(1));
			tingShuiBean.setSphereOfInfluence(shuiBeanValues.get(2));
			tingShuiBean.setMainInfluenceTheUser(shuiBeanValues.get(3));
			tingShuiBean.setReason(shuiBeanValues.get(4));
			items.add(tingShuiBean);
			setupAdapter();
		}
	}
	
	private void setupAdapter()
	{
		listView.setAdapter(new ItemAdapter(this, items,
				R.layout.layout_tingqidetail_item, new ItemAdapter.ItemBinder() {
					
					@Override
					public void bindView(View contentView, List<Object> adapterList,int position) 
					{
						TextView textView = (TextView)contentView.findViewById(R.id.shijian_txt);
						textView.setTextSize(DimenUtil.scaleDensity(36));
						if ("停电".equals(title))
						{
							EleBean eleBean = (EleBean)adapterList.get(position);
							textView.setText(eleBean.getContent());
						}
						else if ("停水".equals(title))
						{
							TingShuiBean tingShuiBean = (TingShuiBean)adapterList.get(position);
							// Water details show the range, affected users and reason on three
							// lines, each after its label.
							textView.setText("影响范围："+tingShuiBean.getSphereOfInfluence()+
									"\n主要影响用户："+tingShuiBean.getMainInfluenceTheUser()+
									"\n作业原因："+tingShuiBean.getReason());
						}
						else if ("停气".equals(title))
						{
							TingQiDetailBean tingQiDetailBean = (TingQiDetailBean)adapterList.get(position);
							// replaceAll(" ", "") removes every ASCII space from the gas content,
							// so "a b c" becomes "abc"; newlines and other whitespace stay.
							textView.setText(tingQiDetailBean.getContent().toString().replaceAll(" ", ""));
						}
					}
		}));
	}
	
	/**
	 * 
	 * 描述：加载“停气”数据
	 */
	private class QiDetailTask extends AsyncTask
	{
		private boolean loadFailed;
		@Override
		protected Object doInBackground(Object... arg0) 
		{			
			return loadDetail((String[]) arg0);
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
			// Uses the common LoadingDialog with a string resource; handleResult closes it with
			// dismiss.
			LoadingDialog.showWithResource(TingQiDetailActivity.this, R.string.string_loading);
		}
		
		/**
		 * 加载数据
		 */
		protected List<Object> loadDetail(String... args)
		{
			// Gas details are fetched with the gid and nid of the clicked notice. Any exception
			// yields an empty list, which shows the "无相关信息" tip; a reply that never came shows
			// "加载失败".
			String url = ShaoXingApp.adminInterfaceUrl + "tingqi2.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gid",gid);
			params.put("nid",nid);
			System.out.println("gid======="+gid+"=="+"nid===="+nid);
			List<Object> detailList = new ArrayList<Object>();
			try{
				String jsonString = HttpUtil.request(url, params, "utf-8");
				loadFailed = jsonString == null;
				detailList = JsonUtil.parseList(jsonString, TingQiDetailBean.class);
			}catch(Exception e){
			}
			return detailList;
		}

		
		/**
		 * @param result
		 * @return void
		 * @desc:处理结果
		 */
		protected void handleResult(List<Object> result)
		{
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// size()>=1 is the same test as non-empty. The first bean supplies the header title,
			// and every bean, the first included, becomes a list row.
			if(result != null && result.size()>=1)
			{
				TingQiDetailBean bean = (TingQiDetailBean)result.get(0);
				timeText.setText(bean.getTitle());
				items.addAll(result);				
				setupAdapter();
			}
			else
			{
				DateUtil.showYueyuTip(TingQiDetailActivity.this, loadFailed ? "加载失败" : "无相关信息");
			}
		}

	}
}
