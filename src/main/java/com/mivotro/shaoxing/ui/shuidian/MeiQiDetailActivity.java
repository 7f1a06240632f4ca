/*
 * Displays a gas query result that the previous screen already fetched, so no network call is made
 * here. The raw JSON, account number and name arrive as Intent extras "jsonData", "bianhao" and
 * "name". onCreate sets the layout and header, then initViews reads the extras, binds the views
 * and starts MeiQiDetailLoadTask, which parses the JSON into a RanqiInfo off the UI thread.
 * onPostExecute fills the two header texts. When the history list is non-empty, it copies the list
 * into historyItems and hands it to an ItemAdapter through setupHistoryList.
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
import com.mivotro.shaoxing.entity.RanqiHistory;
import com.mivotro.shaoxing.entity.RanqiInfo;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class MeiQiDetailActivity extends InitHeaderActivity{
	private TextView nameView;
	private TextView addressView;
	private ListView listView;
	
	/**
	 * Filled from the Intent in initViews before the load task starts, and the background parse
	 * reads jsonData, so this assignment order matters.
	 */
	private String jsonData;
	private String serialNumber;
	private String userName;
	
	private RelativeLayout headerLayout3;
	
	/**
	 * Backing list for the ItemAdapter, filled only from the parsed history in onPostExecute on
	 * the UI thread.
	 */
	private List<Object> historyItems = new ArrayList<Object>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_shuidian_meiqidetail);
    	initHeader("煤气查询");
    	initViews();
    }
    
    private void initViews(){
    	headerLayout3 = (RelativeLayout) findViewById(R.id.linear1);
    	LinearLayout.LayoutParams headerLayoutParams3 = (LinearLayout.LayoutParams) headerLayout3.getLayoutParams();
        // The params object is changed in place with no explicit re-layout, which takes effect
        // because this runs in onCreate before the first layout pass.
        headerLayoutParams3.height = DimenUtil.scaleHeight(300.0F);
    	
        serialNumber = getIntent().getStringExtra("bianhao");
    	jsonData = getIntent().getStringExtra("jsonData");
    	userName = getIntent().getStringExtra("name");
    	
    	nameView = (TextView) findViewById(R.id.name_txt);
	    nameView.setTextSize(DimenUtil.scaleDensity(72.0F));
	    addressView = (TextView) findViewById(R.id.dizhi_txt);
	    addressView.setTextSize(DimenUtil.scaleDensity(36.0F));
	    listView = (ListView) findViewById(R.id.listView);
    	
	    // Started last, after jsonData is set and nameView, addressView and listView are bound,
	    // because onPostExecute writes to all three views.
	    new MeiQiDetailLoadTask().execute();
    }
    
    private class MeiQiDetailLoadTask extends AsyncTask<String, Integer, Object>{
		
		protected Object doInBackground(String... params) {
			return query(params);
		}
		protected void onPreExecute() {
			LoadingDialog.showWithText(MeiQiDetailActivity.this, "正在努力加载中。。。");
			super.onPreExecute();
		}
		/**
		 * Any parse exception is logged and swallowed, giving null, and onPostExecute then only
		 * dismisses the dialog and shows no tip.
		 */
		protected Object query(String... params) {
			Object obj = null;
			try{
				obj = JsonUtil.parseObject(jsonData, RanqiInfo.class); 
			}catch(Exception e){
				e.printStackTrace();
			}
			return obj;
		}
		
		protected void onPostExecute(Object result) {
			// Dismissed before the null check so the dialog closes on every outcome.
			LoadingDialog.dismiss();
			if(result != null){
				RanqiInfo ranqiInfo = (RanqiInfo) result;
				nameView.setText(userName);
				addressView.setText(serialNumber);
				// A null or empty history takes the else branch, so no adapter is ever set and the
				// list stays blank.
				if(ranqiInfo.getHistroy() != null && ranqiInfo.getHistroy().size() >= 1) {
					historyItems.addAll(ranqiInfo.getHistroy());
					setupHistoryList();
				}else{
					DateUtil.showYueyuTip(MeiQiDetailActivity.this, "无相关缴费信息");
				}
			}
		}
	}
    
    private void setupHistoryList(){
    	listView.setAdapter(new ItemAdapter(MeiQiDetailActivity.this, historyItems, 
    			R.layout.layout_shuifeilist_item, new ItemAdapter.ItemBinder() {
    		// Called by ItemAdapter for each row, with the cast relying on historyItems being
    		// filled only from getHistroy().
    		public void bindView(View view, List<Object> dataList, int positon) {
    			RanqiHistory history = (RanqiHistory) dataList.get(positon);
    			
    			TextView timeTxt = (TextView) view.findViewById(R.id.shijian_txt);
    			// Sizes are set on each bind, so every row gets them whatever view ItemAdapter
    			// passes in.
    			timeTxt.setTextSize(DimenUtil.scaleDensity(50.0F));
    			TextView useTxt = (TextView) view.findViewById(R.id.yongshui_txt);
    			useTxt.setTextSize(DimenUtil.scaleDensity(36.0F));
    			TextView feiyongTxt = (TextView) view.findViewById(R.id.feiyong_txt);
    			feiyongTxt.setTextSize(DimenUtil.scaleDensity(36.0F));
    			TextView jiaofeiTxt = (TextView) view.findViewById(R.id.jiaofei_txt);
    			jiaofeiTxt.setTextSize(DimenUtil.scaleDensity(36.0F));
    			
                timeTxt.setText(history.getDate());
                // Values are concatenated as they come, e.g. degree 12 and jine 30 give "用气度数 12"
                // and "30 元".
                useTxt.setText("用气度数 "+history.getDegree());
				feiyongTxt.setText(history.getJine()+" 元");
				jiaofeiTxt.setText("实纳 "+history.getUsejine()+" 元");
    		}
    	}));
    }
    

}
