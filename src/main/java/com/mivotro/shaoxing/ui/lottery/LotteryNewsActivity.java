/*
 * News list screen: a background task downloads lottery news as JSON, parses it into LotteryNews
 * objects and lists their titles. Tapping a title opens the detail screen with that item attached
 * as an intent extra.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.LotteryNews;
import com.mivotro.shaoxing.ui.R;

import java.util.List;
import java.util.Map;

/**
 * 彩票新闻
 */
public class LotteryNewsActivity extends InitHeaderActivity{

	private ListView newsListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_news);
		initHeader("彩票新闻");
		// rightButton belongs to InitHeaderActivity; this screen hides it.
		rightButton.setVisibility(View.GONE);
		initViews();
	}
	
	private void initViews(){
		newsListView = (ListView) findViewById(R.id.lottery_news);
		new LoadNewsTask().execute();
	}
	
	
	private class LoadNewsTask extends AsyncTask<Void, Void, List<Object>>{

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			LoadingDialog.showWithResource(LotteryNewsActivity.this, R.string.string_loading);
		}
		
		@Override
		protected List<Object> doInBackground(Void... parm) {
			return fetchNews(parm);
		}

		@Override
		protected void onPostExecute(List<Object> list) {
			showNews(list);
		}
		
		//获取彩票新闻信息
		protected List<Object> fetchNews(Void... parm){
			// Stays null when the request or parsing throws; the raw response is also printed to
			// standard output before parsing.
			List<Object> list = null;
			try {
				String jsonData = HttpUtil.request("http://203.0.113.7:8088/zhihuinb/int_CaiPiao_getNewsList.html", (Map) null);
				System.out.println("jsonData========"+jsonData);
				list = JsonUtil.parseList(jsonData, LotteryNews.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * Only null counts as failure here: an empty list still installs an adapter with zero rows
		 * and shows no message.
		 */
		protected void showNews(List<Object> list){
			LoadingDialog.dismiss();
			if(null != list){
				newsListView.setAdapter(new NewsAdapter(list));
				newsListView.setOnItemClickListener(new NewsItemClickListener(list));
			}else{
				Toast.makeText(LotteryNewsActivity.this, "数据为空!", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	private class NewsAdapter extends BaseAdapter{
		
		private List<Object> items;
		
		public NewsAdapter(List<Object> items){
			this.items = items;
		}

		@Override
		public int getCount() {
			return null==items? 0 : items.size();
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
			// Rows are recycled through convertView; each call rewrites the title, so no text from
			// a previous row is left behind.
			if(null==convertView){
				convertView = LotteryNewsActivity.this.getLayoutInflater().inflate(R.layout.layout_list_item, null);
			}
			TextView txt = (TextView) convertView.findViewById(R.id.item_txt);
			// A null title shows as an empty string.
			txt.setText(String.valueOf(TextUtil.nullToEmpty(((LotteryNews)items.get(position)).getNewsTitle())));
			return convertView;
		}
		
	}
	
	/**
	 * Holds the same list given to the adapter, so the tapped position maps straight to its news
	 * item.
	 */
	private class NewsItemClickListener implements AdapterView.OnItemClickListener{
		
		private List<Object> newsList;
		
		public NewsItemClickListener(List<Object> newsList){
			this.newsList = newsList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(LotteryNewsActivity.this,LotteryNewsDetailActivity.class);
			// Sent under the key lottery_news, which LotteryNewsDetailActivity reads back with
			// getSerializableExtra.
			intent.putExtra("lottery_news",
					(LotteryNews) newsList.get(position));
			startActivity(intent);
		}
		
	}
	
}
