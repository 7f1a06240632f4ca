/*
 * Dialog listing today and the following ten days; picking one writes its date into a TextView
 * supplied by the caller and closes the dialog. initDates builds the list synchronously and passes
 * it through an AsyncTask whose background step only returns it, so the common package's loading
 * indicator shows and hides around the adapter setup. Each entry is one string of date and weekday
 * joined by a colon, which is split to fill the two text views of a row.
 */
package com.mivotro.shaoxing.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.adapter.ListAdapter2;
import com.mivotro.shaoxing.ui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectDialog extends AlertDialog implements android.view.View.OnClickListener {

	private ListView listView;
	private List<Object> dates;
	private ListAdapter2 adapter;
	/**
	 * Static, so the checked row is shared by all instances and kept between dialogs; it starts at
	 * 0, which is today.
	 */
	public static int selectedPosition = 0;
	private Context context;
	private TextView targetTextView,itemTextView;
	private int position;
	public DateSelectDialog(Context context,TextView targetTextView,
			int position) {
		super(context);
		this.context = context;
		this.targetTextView = targetTextView;
		this.position = position;
	}
	public DateSelectDialog(Context context,TextView targetTextView) {
		super(context);
		this.context = context;
		this.targetTextView = targetTextView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initDates so that findViewById can find the list.
		setContentView(R.layout.layout_dailog);
		initDates();
	};
	private void initDates(){
		listView = (ListView) findViewById(R.id.dailog_list);
		dates =  new ArrayList<Object>();
		Calendar c = Calendar.getInstance();
		// Eleven entries: each pass formats the current day and then advances one day, so entry 0
		// is today and entry 10 is ten days later.
		for (int i = 0; i < 11; i++) {
			dates.add(formatDate(c));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		LoadDatesTask task = new LoadDatesTask();
		task.execute();
	}
	
	private String formatDate(Calendar c ){
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded.
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int weekday = c.get(Calendar.DAY_OF_WEEK);
		StringBuilder sb  = new StringBuilder();
		sb.append(year).append("-").append(month).append("-").append(day).append(":");
		// The weekday text is the name TextUtil.weekdayName returns for this day with its first
		// character removed, appended after 星期.
		sb.append("星期").append(TextUtil.weekdayName(weekday).substring(1));
		return sb.toString();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private class LoadDatesTask extends AsyncTask<Void, Void, List<Object>>{

		@Override
		protected List<Object> doInBackground(Void... params) {
			List<Object> data = loadDates(params);
			return data;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showDates(result);
		}
		
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithText(context, "正在获取日期...");
			super.onPreExecute();
		}
		
		protected List<Object> loadDates(Void... params) {
			return dates;
		}

		protected void showDates(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			if(null == result){
				Toast.makeText(context, "未获日期数据，请重试...", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			adapter = new ListAdapter2(context, result,
				     R.layout.layout_dailog_item, new ListAdapter2.ItemRenderer() {
				          /**
				           * 参数说明
				           * 			item:每一项的layout 
				           *			data:数据层
				           *			position 当前Item的position 
				           */
				         public void render(View item, List<Object> data, int position) {
				           //绑定控件与数据
				        	 TextView textView = (TextView) item.findViewById(R.id.data_txt);
				        	 itemTextView = (TextView) item.findViewById(R.id.data_item_txt);
				        	 ImageView dataImg = (ImageView) item.findViewById(R.id.date_img);
				        	 // Splitting at the colon puts the date in date[0] and the weekday in
				        	 // date[1]; the date part holds only dashes, so it is never split
				        	 // further.
				        	 String[] date  = data.get(position).toString().split(":");
				        	 textView.setText(date[0]);
				        	 itemTextView.setText(date[1]);
				        	 // Rows other than selectedPosition explicitly get the unchecked
				        	 // image, so a reused row view does not keep an old check mark.
				        	 if(position == selectedPosition ){
				        		 System.out.println("nowposition:"+selectedPosition+"  _position:"+position);
				        		dataImg.setImageResource(R.drawable.pop_checked);
				        		
				        	 }else{
				        		 dataImg.setImageResource(R.drawable.yuyueguahao2);
				        	 }
				           
				         }
				     });
				    
				 listView.setAdapter(adapter);
				 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position_j, long id) {
						ImageView dataImg = (ImageView) view.findViewById(R.id.date_img);
						// Only the date part, taken from data_txt, is copied to targetTextView;
						// the weekday is left out.
						selectedPosition = position_j;
						System.out.println("nowposition-----"+selectedPosition);
						dataImg.setImageResource(R.drawable.pop_checked);
						TextView date = (TextView) view.findViewById(R.id.data_txt);
						targetTextView.setText(date.getText().toString());
						DateSelectDialog.this.dismiss();
					}
				});
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Re-rendering on each scroll-state change redraws the check marks against
						// selectedPosition.
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						
					}
				});
		}
		
	}

}
