/*
 * Shows a paged list of apps from the admin server's app.jsp, seven per request, and opens a
 * download prompt when one is tapped. Each JingPinLoadTask reads pageIndex on its background
 * thread and appends the returned page to jingPinList. bindAdapter then builds a fresh adapter
 * over the whole list and scrolls back to selectedPosition. The scroll listener starts the next
 * task when scrolling stops at the last row, raising pageIndex first. hasMore, cleared by an empty
 * reply, stops further paging.
 */
package com.mivotro.shaoxing.ui.jingping;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.shaoxing.map.ItemAdapter;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.JingPinInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DimenUtil;
import com.mivotro.shaoxing.util.UpdateManager;
import com.mivotro.shaoxing.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JingPingActivity extends InitHeaderActivity {
	
	/**
	 * Every page loaded so far, in order; the adapter and the click handler both index into it
	 * directly, so a list position is also a row position.
	 */
	private List<Object> jingPinList = new ArrayList<Object>();
	private ListView listView;
	private ImageLoader imageLoader;
	private boolean hasMore = true;
	/**
	 * Row to restore after the adapter is rebuilt; set to the last visible row just before the
	 * next page is requested.
	 */
	private int selectedPosition = 0;
	/**
	 * 1-based page number sent as pageNum; raised before each further request and lowered again if
	 * that request fails.
	 */
	private int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_life_jingping);
		initHeader("精品应用");
		initViews();
	}
	
	private void initViews(){
		listView = (ListView) this.findViewById(R.id.listView_1);
		int paralleTaskCount = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(paralleTaskCount, true);
		// An empty String array is passed so that doInBackground's cast of its varargs array to
		// String[] succeeds.
		new JingPinLoadTask().execute(new String[0]);
	}
	
	
	private void bindAdapter(){
		// A new adapter is built after every non-empty page and the scroll and click listeners are
		// set again, so each works on the full current jingPinList.
		ItemAdapter adapter = new ItemAdapter(this, jingPinList, R.layout.layout_life_jingpin_item, new ItemAdapter.ItemBinder() {
			@Override
			public void bindView(View itemView, List<Object> dataList,int position) {
				JingPinInfo info = (JingPinInfo)dataList.get(position);
				AsyncImageView appImg = (AsyncImageView) itemView.findViewById(R.id.app_img);
				TextView appname = (TextView) itemView.findViewById(R.id.appname_txt);
				appname.setTextSize(DimenUtil.scaleDensity(60.0F));
				TextView apptro = (TextView) itemView.findViewById(R.id.apptro_txt);
				apptro.setTextSize(DimenUtil.scaleDensity(60.0F));
				
				appname.setText(info.getAppName());
				apptro.setText(info.getAppTro());
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appImg.getLayoutParams();
				// Width also uses scaleHeight, which keeps the icon square.
				layoutParams.height = DimenUtil.scaleHeight(200.0F);
				layoutParams.width = DimenUtil.scaleHeight(200.0F);
				appImg.setLayoutParams(layoutParams);
				
				if(info.getAppImg() != null){
					imageLoader.loadImage(info.getAppImg(), ShaoXingApp.sdDataDir + "/jingpinimg", appImg);
				}
				
			}
		});
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 0 is AbsListView.SCROLL_STATE_IDLE; other scroll states are ignored.
				case 0:
					// scrolling stopped at the last item: load the next page
					if(listView.getLastVisiblePosition() == listView.getCount() - 1 && hasMore){
						// With seven rows loaded getCount() is 7, so this runs when row 6 is last
						// visible: selectedPosition becomes 6 and page 2 is requested.
						selectedPosition = listView.getLastVisiblePosition();
						pageIndex ++;
						new JingPinLoadTask().execute(new String[0]);
					}
					break;

				default:
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				JingPinInfo info = (JingPinInfo) jingPinList.get(position);
				UpdateManager.showDownloadConfirm(JingPingActivity.this, info.getAppUrl(), info.getAppName());
			}
		});
		
		// A newly set adapter starts at the top, so this returns the view to the saved row; after
		// page 2 arrives, the 14-row list reopens at row 6.
		listView.setSelection(selectedPosition);
	}
	
	
	private class JingPinLoadTask extends AsyncTask<Object, Object, Object>{
		/**
		 * Written on the background thread and read by showJingPin on the UI thread once the
		 * request has finished.
		 */
		private boolean failed;

		@Override
		protected Object doInBackground(Object... args) {
			return requestJingPin((String[])args);
		}

		@Override
		protected void onPostExecute(Object result) {
			showJingPin((List<Object>)result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(JingPingActivity.this, null);
			super.onPreExecute();
		}
		
		protected List<Object> requestJingPin(String... params){
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("pageNum", pageIndex + "");
			paramsMap.put("pageSize", "7");
			String url = ShaoXingApp.adminInterfaceUrl + "app.jsp";
			List<Object> list = new ArrayList<Object>();
			// A reply that never came sets failed. showJingPin then keeps paging enabled so the
			// same page can be requested again.
			try {
				String jsonString = HttpUtil.request(url, paramsMap, "utf-8");
				failed = jsonString == null;
				list = JsonUtil.parseList(jsonString, JingPinInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		protected void showJingPin(List<Object> result){
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
			// A non-empty page is appended and the adapter is rebuilt over the whole list. An
			// empty page clears hasMore. A failed load keeps hasMore and the page number.
			if(result != null && result.size() > 0){
				jingPinList.addAll(result);
				bindAdapter();
			}else if(failed){
				// Example: if page 2 fails, pageIndex drops back to 1, and the next stop at the
				// bottom asks for page 2 again; page 1 is never lowered to 0.
				if(pageIndex > 1){
					pageIndex --;
				}
			}else{
				hasMore = false;
			}
		}
		
	}

}
