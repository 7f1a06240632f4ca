/*
 * Shows one water-bill account from the JSON string passed in the launching intent under
 * "jsonData". The string is parsed off the main thread into a WaterInfo, whose number, address and
 * state fill three header texts and whose history entries fill a list. onCreate lays out the
 * screen and calls initViews, which stores the JSON, sizes the views and starts LoadWaterTask. The
 * task's onPostExecute copies the history into historyList and only then builds the adapter. A
 * loading dialog covers the parse, and a parse that throws shows a retry tip instead.
 */
package com.mivotro.shaoxing.ui.shuidian;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.HistoryInfo;
import com.mivotro.shaoxing.entity.WaterInfo;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：水费详情
 */

public class ShuiFeiDetailActivity extends InitHeaderActivity 
{
	/**
	 * 档案编号、用户地址、用户状态
	 */
	private TextView nameText,addressText,stateText;
	private ListView listView;
	
	/**
	 * Raw JSON from the intent; loadWaterInfo reads it on the background thread, so it must be set
	 * before the task starts, as initViews does.
	 */
	private String jsonData;
	private RelativeLayout container;
	
	/**
	 * 水费信息
	 */
	private List<Object> historyList = new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		
		setContentView(R.layout.layout_shuidian_shuifeidetail);
		
		initHeader("水费查询");
		
		initViews();
	}
	
	private void initViews()
	{
		container = (RelativeLayout)findViewById(R.id.linear);
		// The container height is scaled from 300 design units through DimenUtil; the cast needs
		// the container's parent to be a LinearLayout.
		int height = DimenUtil.scaleHeight(300);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)container.getLayoutParams();
    	params.height = height;
    	
		jsonData = this.getIntent().getStringExtra("jsonData");
		
		nameText = (TextView)findViewById(R.id.name_txt);
		nameText.setTextSize(DimenUtil.scaleDensity(72));
		addressText = (TextView)findViewById(R.id.dizhi_txt);
		addressText.setTextSize(DimenUtil.scaleDensity(50));
		stateText = (TextView)findViewById(R.id.zhengchang_txt);
		stateText.setTextSize(DimenUtil.scaleDensity(72));
		listView = (ListView)findViewById(R.id.listView);
		
		new LoadWaterTask().execute();
	}
	
	private void setupAdapter()
	{
		// Runs only after historyList is filled. Each row binds one HistoryInfo as its date, its
		// usage prefixed with 用水量, its amount followed by 元, and its payment state.
		listView.setAdapter(new ItemAdapter(this, historyList,
				R.layout.layout_shuifeilist_item, new ItemAdapter.ItemBinder() {
					
					@Override
					public void bindView(View contentView, List<Object> adapterList,int index) 
					{
						HistoryInfo historyInfo = (HistoryInfo)adapterList.get(index);
						TextView textView1 = (TextView)contentView.findViewById(R.id.shijian_txt);
						textView1.setTextSize(DimenUtil.scaleDensity(50));
						TextView textView2 = (TextView)contentView.findViewById(R.id.yongshui_txt);
						textView2.setTextSize(DimenUtil.scaleDensity(36));
						TextView textView3 = (TextView)contentView.findViewById(R.id.feiyong_txt);
						textView3.setTextSize(DimenUtil.scaleDensity(36));
						TextView textView4 = (TextView)contentView.findViewById(R.id.jiaofei_txt);
						textView4.setTextSize(DimenUtil.scaleDensity(36));
						
						textView1.setText(historyInfo.getUsedate());
						textView2.setText("用水量 "+historyInfo.getUsewater());
						textView3.setText(historyInfo.getJine()+"元");
						textView4.setText(historyInfo.getUsestate());
					}
		}));
	}
	
	private class LoadWaterTask extends AsyncTask<String, Integer, Object>
	{
		@Override
		protected void onPreExecute() 
		{
			LoadingDialog.showWithText(ShuiFeiDetailActivity.this, "正在努力加载中。。。");
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params)
		{
			// params is empty because execute is called with no arguments; loadWaterInfo works
			// only from the jsonData field.
			return loadWaterInfo(params);
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			LoadingDialog.dismiss();
			// A null result means the parse threw, since loadWaterInfo swallows the exception and
			// returns its initial null.
			if (result != null) 
			{
				WaterInfo waterInfo = (WaterInfo)result;
				nameText.setText(waterInfo.getBh());
				addressText.setText(waterInfo.getAddress());
				stateText.setText(waterInfo.getUserstate());
				historyList.addAll(waterInfo.getHistroy());
				
				setupAdapter(); 
			}
			else
			{
				DateUtil.showYueyuTip(ShuiFeiDetailActivity.this, "信息查询失败，请重试");
			}
		}
		
		protected Object loadWaterInfo(String... params)
		{
			Object object = null;
			try 
			{
				object = JsonUtil.parseObject(jsonData, WaterInfo.class);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return object;
		}
	}
}
