/*
 * Shows toll-fee results, passed in as JSON text under the intent extra "jsondata", as a list of
 * routes whose detail panels open and close on tap. onCreate reads the extra and starts
 * LoadFeeTask, which shows a loading dialog, parses the text into HightWayInfo objects in the
 * background and then, on the main thread, either installs the list and builds the adapter, or
 * shows a tip and closes the screen when nothing was parsed. Which rows are open is kept in
 * expandedPositions, read by both the row binder and the click listener, so recycled rows take
 * their state from it.
 */
package com.mivotro.shaoxing.ui.traffic.highspeed;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.HightWayInfo;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 过路过桥费查询费用详情界面
 */
public class FeeDetailActivity extends InitHeaderActivity {
	private ListView feeListView;
	/**
	 * Starts empty and is replaced by the parsed list in onPostExecute; the adapter is built only
	 * after that, over the new list.
	 */
	private List<Object> feeList = new ArrayList<Object>();
	private ItemAdapter feeAdapter;
	private String jsonData;
	
	/**
	 * Holds list positions of rows whose detail panel is open; a position appears at most once,
	 * because a tap adds it only when absent and removes it otherwise.
	 */
	private List<Integer> expandedPositions = new ArrayList<Integer>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fee_detail);
		initHeader("过路费查询");
		initViews();
		new LoadFeeTask().execute();
	};
	
	private void initViews(){
		feeListView = (ListView)findViewById(R.id.fee_detail_list);
		// Read before LoadFeeTask starts, since doInBackground parses this field.
		jsonData = this.getIntent().getStringExtra("jsondata");
	}
	
	/**
	 * 初始化费用显示列表
	 */
	private void initAdapter(){
		// The null check makes the adapter and click listener be created once; later calls do
		// nothing, so a later feeList would not reach an existing adapter.
		if(feeAdapter == null){
			feeAdapter = new ItemAdapter(this, feeList, R.layout.layout_fee_detail_item, new ItemAdapter.ItemBinder() {
				@Override
				public void bindView(View itemView, List<Object> items, int position) {
					final HightWayInfo info = (HightWayInfo)items.get(position);
					RelativeLayout titleLayout = (RelativeLayout)itemView.findViewById(R.id.fee_detail_title);
					LinearLayout infoLayout = (LinearLayout)itemView.findViewById(R.id.fee_detail_info);
					TextView numText = (TextView)itemView.findViewById(R.id.fee_detail_num);
					TextView distanceText = (TextView)itemView.findViewById(R.id.fee_detail_distance);
					TextView moneyText = (TextView)itemView.findViewById(R.id.fee_detail_money);
					TextView txtText = (TextView)itemView.findViewById(R.id.fee_detail_txt);
					TextView desText = (TextView)itemView.findViewById(R.id.fee_detail_describe);
					ImageView arrowImg = (ImageView)itemView.findViewById(R.id.fee_detail_arrow);
					View line1 = itemView.findViewById(R.id.View01);
					itemView.findViewById(R.id.View02);
					
					// Heights and text sizes are set on every bind by scaling fixed design values
					// such as 160 and 54 through DimenUtil.
					titleLayout.getLayoutParams().height = DimenUtil.scaleHeight(160f);
					infoLayout.getLayoutParams().height  = DimenUtil.scaleHeight(300f);
					numText.setTextSize(DimenUtil.scaleDensity(54f));
					distanceText.setTextSize(DimenUtil.scaleDensity(54f));
					moneyText.setTextSize(DimenUtil.scaleDensity(54f));
					txtText.setTextSize(DimenUtil.scaleDensity(45f));
					desText.setTextSize(DimenUtil.scaleDensity(36f));
					
					// The open or closed look comes from expandedPositions, not from the recycled
					// view, so a reused row does not carry over another row's state.
					if(expandedPositions.contains(position)){
						arrowImg.setBackgroundResource(R.drawable.shuidian_reg_up);
						titleLayout.setBackgroundColor(getResources().getColor(R.color.fee_check));
						infoLayout.setVisibility(View.VISIBLE);
						line1.setVisibility(View.VISIBLE);
					}else{
						arrowImg.setBackgroundResource(R.drawable.shuidian_reg_down);
						titleLayout.setBackgroundColor(Color.TRANSPARENT);
						infoLayout.setVisibility(View.GONE);
						line1.setVisibility(View.VISIBLE);
					}
					// Rows are labelled by their position through getLineName, not by a field of
					// the item.
					numText.setText(getLineName(position));
					distanceText.setText(info.getDistance()+"公里");
					moneyText.setText(info.getFare()+"元");
					desText.setText(info.getSummary());
				}

			});
			feeListView.setAdapter(feeAdapter);
			feeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long rowid) {
					RelativeLayout titleLayout = (RelativeLayout)itemView.findViewById(R.id.fee_detail_title);
					LinearLayout infoLayout = (LinearLayout)itemView.findViewById(R.id.fee_detail_info);
					ImageView arrowImg = (ImageView)itemView.findViewById(R.id.fee_detail_arrow);
					// The tapped view is updated at once, then notifyDataSetChanged rebinds all
					// rows from expandedPositions, which stays the source of the open state.
					if(!expandedPositions.contains(position)){
						arrowImg.setBackgroundResource(R.drawable.shuidian_reg_up);
						titleLayout.setBackgroundColor(getResources().getColor(R.color.fee_check));
						infoLayout.setVisibility(View.VISIBLE);
						expandedPositions.add(position);
					}else{
						arrowImg.setBackgroundResource(R.drawable.shuidian_reg_down);
						titleLayout.setBackgroundColor(Color.TRANSPARENT);
						infoLayout.setVisibility(View.GONE);
						// Integer.valueOf makes this remove(Object); remove(int) would drop the
						// element at that index instead, and for position 5 in a two-entry list it
						// would throw.
						expandedPositions.remove(Integer.valueOf(position));
					}
					feeAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Positions 0 to 20 get fixed Chinese ordinal names; any other position falls to the default
	 * and uses the one-based number, so position 21 gives 线路22.
	 */
	public String getLineName(int position){
		String str = "";
		switch(position){
		case 0:
			str = "线路一";
			break;
		case 1:
			str = "线路二";
			break;
		case 2:
			str = "线路三";
			break;
		case 3:
			str = "线路四";
			break;
		case 4:
			str = "线路五";
			break;
		case 5:
			str = "线路六";
			break;
		case 6:
			str = "线路七";
			break;
		case 7:
			str = "线路八";
			break;
		case 8:
			str = "线路九";
			break;
		case 9:
			str = "线路十";
			break;
		case 10:
			str = "线路十一";
			break;
		case 11:
			str = "线路十二";
			break;
		case 12:
			str = "线路十三";
			break;
		case 13:
			str = "线路十四";
			break;
		case 14:
			str = "线路十五";
			break;
		case 15:
			str = "线路十六";
			break;
		case 16:
			str = "线路十七";
			break;
		case 17:
			str = "线路十八";
			break;
		case 18:
			str = "线路十九";
			break;
		case 19:
			str = "线路二十";
			break;
		case 20:
			str = "线路二十一";
			break;
		default:
			str = "线路" + (position + 1);
			break;
		}
		return str;
	}
	
	/**
	 * 获取费用信息
	 */
	private class LoadFeeTask extends AsyncTask<Void, Void, List<Object>>{
		@Override
		protected void onPreExecute() {
			LoadingDialog.showWithResource(FeeDetailActivity.this, R.string.string_loading);
			super.onPreExecute();
		}
		@Override
		protected List<Object> doInBackground(Void... params) {
			List<Object> items = new ArrayList<Object>();
			try{
				items = JsonUtil.parseList(jsonData, HightWayInfo.class);
			}catch(Exception e){
				e.printStackTrace();
				items = null;
			}
			return items;
		}
        @Override
        protected void onPostExecute(List<Object> result) {
                super.onPostExecute(result);
                LoadingDialog.dismiss();
                // Null or empty shows the tip and ends the screen; only a non-empty list is stored
                // and displayed.
                if(result != null && result.size() > 0){
                	feeList = result;
                	initAdapter();
                }else{
                	DateUtil.showYueyuTip(FeeDetailActivity.this, "抱歉，暂无数据，请重新输入");
                	FeeDetailActivity.this.finish();
                }
        }
	}
	
}
