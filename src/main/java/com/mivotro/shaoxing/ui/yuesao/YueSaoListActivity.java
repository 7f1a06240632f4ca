/*
 * Queries the server for entries that match the grade and date extras of the launching intent. It
 * then shows one swipeable page per entry, with buttons that open a detail screen or the booking
 * form for the entry on screen. QueryThread fills yuesaoList, message and cookie, then sends its
 * pageType to handler. For type 0, the handler builds the pager with showPages, or shows an empty
 * layout and a toast when there are no entries. No content view is set until the query returns.
 * Only the selected page is bound to data: updatePage fills it when the pager is built and on each
 * page change.
 */
package com.mivotro.shaoxing.ui.yuesao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.yuesao.AbstractYueSao;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YueSaoListActivity extends InitHeaderActivity implements View.OnClickListener{
	
	private ViewPager viewPager = null;
	private View currentView = null;
	
	private AsyncImageView yuesaoImage = null;
	private TextView nameText = null;
	private TextView experienceText = null;
	private TextView gradeText = null;
	private TextView skillText = null;
	private Button infoBtn;
	private Button registerBtn;
	
	private LinearLayout yuesaoLayout = null;
	
	private Intent intent = null;
	
	private List<View> pageViews = null;
	
	/**
	 * Never changed in this class, so only the first result page is requested.
	 */
	private int pageNo = 1;
	private String message = null;
	private String cookie;
	/**
	 * Stays null unless the server answered "200"; it then holds AbstractYueSao items in server
	 * order.
	 */
	private List<Object> yuesaoList = null;
	
	/**
	 * Position of the page on screen; it selects both the page view and the entry in updatePage
	 * and onClick.
	 */
	private int currentIndex = 0;
	
	private ImageLoader imageLoader = null;

	private volatile boolean destroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadList();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		LoadingDialog.dismiss();
		super.onDestroy();
	}
	
	private void loadList(){
		intent = this.getIntent();
		LoadingDialog.showWithResource(this, R.string.string_loading);
		QueryThread queryThread = new QueryThread(0);
		queryThread.start();
	}
	
	private class QueryThread extends Thread{
		
		/**
		 * Sent back as the message's what value; only 0 is handled.
		 */
		private int pageType = 0;
		
		public QueryThread(int pageType) {
			super();
			this.pageType = pageType;
		}
		
		@Override
		public void run() {
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "queryYueSao");
			// Extras are read from the launching intent; a missing one is put into the map as
			// null.
			params.put("grade", intent.getStringExtra("grade"));
			params.put("year", intent.getStringExtra("year"));
			params.put("month", intent.getStringExtra("month"));
			params.put("day", intent.getStringExtra("day"));
			params.put("pageNo", pageNo + "");
			try {
				// Reset before each request so a failure does not report stale values.
				message = null;
				cookie = null;
				String jsonData = HttpUtil.fetch("http://wap.example/appWebServer/hangzhouzhuye/yueSao.jsp", params);
				JSONObject json = new JSONObject(jsonData);
				String resultCode = json.getString("resultCode");
				message = json.getString("resultMsg");
				
				if(resultCode.equals("200")){
					Gson gson = new Gson();
					cookie = json.getString("resultCookie");
					yuesaoList = new ArrayList<Object>();
					JSONArray array = json.getJSONArray("resultContent");
					for (int i=0;i<array.length();i++) {
						// Each array element is converted back to text and mapped onto
						// AbstractYueSao by Gson.
						JSONObject object = (JSONObject)array.opt(i);
						AbstractYueSao yueSao = gson.fromJson(object.toString(), AbstractYueSao.class);
						yuesaoList.add(yueSao);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// If the server message was already read before the failure, it is kept; otherwise
				// a fixed network-error text is shown.
				if (message == null) {
					message = "网络异常，请稍后重试";
				}
			}
			handler.sendEmptyMessage(pageType);
		}
		
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (destroyed) {
				return;
			}
			if(msg.what == 0){
				// A null or empty list switches to the plain list layout, with its content hidden,
				// plus a toast.
				if (yuesaoList != null && yuesaoList.size() > 0) {
					showPages();
				}else {
					setContentView(R.layout.layout_yuesao_list);
					yuesaoLayout = (LinearLayout) findViewById(R.id.yuesao_layout);
					yuesaoLayout.setVisibility(View.INVISIBLE);
					Toast.makeText(YueSaoListActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every message that reaches this point; onDestroy dismisses the dialog for
			// messages dropped by the destroyed check.
			LoadingDialog.dismiss();
		}
	};
	
	private void showPages(){
		
		// Sizes the image loader's thread pool to the number of available processors, for example
		// 4 threads on a 4-core device.
		int threadCount = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(threadCount,false);
		
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// One page view is inflated up front per entry, so pageViews and yuesaoList share the same
		// indexes.
		for(int i=0;i<yuesaoList.size();i++){
			View listItemView = inflater.inflate(R.layout.layout_yuesao_list_item, null);
			pageViews.add(listItemView);
		}
		
		View listView = inflater.inflate(R.layout.layout_yuesao_list, null);
		infoBtn= (Button) listView.findViewById(R.id.info_btn);
		registerBtn = (Button) listView.findViewById(R.id.register_btn);
		infoBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		viewPager = (ViewPager) listView.findViewById(R.id.yuesao_Viewpager);
		viewPager.setAdapter(new YueSaoPageAdapter());
		viewPager.setCurrentItem(currentIndex);
		// Called directly because setting the current item to the page already shown does not
		// trigger onPageSelected, so the first page would otherwise stay empty.
		updatePage();
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				currentIndex = index;
				updatePage();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The header is set up after setContentView, so it works on the views of this layout.
		setContentView(listView);
		initHeader("月嫂预约");
	}
	
	private void updatePage(){
		currentView = null;
		currentView = pageViews.get(currentIndex);
		
		yuesaoImage =(AsyncImageView) currentView.findViewById(R.id.yuesao_img);
		nameText = (TextView) currentView.findViewById(R.id.yuesao_name_txt);
		experienceText = (TextView) currentView.findViewById(R.id.yuesao_jingyan_txt);
		gradeText = (TextView) currentView.findViewById(R.id.yuesao_jiebie_txt);
		skillText = (TextView) currentView.findViewById(R.id.yuesao_jineng_txt);
		
		AbstractYueSao yueSao = (AbstractYueSao) yuesaoList.get(currentIndex);
		nameText.setText(formatText(yueSao.getName()));
		experienceText.setText(formatText(yueSao.getJinYan()));
		gradeText.setText(formatText(yueSao.getJiBie()));
		skillText.setText(formatText(yueSao.getJiNeng()));
		
		// Clears the reused view first, so an earlier photo is not shown while a new one loads.
		yuesaoImage.setImageBitmap(null);
		// An empty image URL, or one that matches the fixed address compared here (ignoring case
		// and surrounding spaces), shows the bundled no-photo drawable instead of loading.
		if(yueSao.getImgUrl().trim().equals("") || yueSao.getImgUrl().trim().toLowerCase().equals("http://yuesao.zj.com/images/nophoto.gif")){
			yuesaoImage.setImageResource(R.drawable.yuesao_nophoto);
		}else{
			// Images are loaded asynchronously, using an "img" folder under the app's data
			// directory.
			imageLoader.loadImage(yueSao.getImgUrl(),ShaoXingApp.sdDataDir +"/img",yuesaoImage);
		} 
	}
	
	/**
	 * Returns a single space for null, blank or "null" text, ignoring case and spaces; for
	 * example, " NULL " gives " ", and "abc" is returned unchanged.
	 */
	private String formatText(String str){
		return (str == null || str.trim().equals("") || str.trim().toLowerCase().equals("null")) ? " " : str;
	}
	
	
	@Override
	public void onClick(View view) {
		// Both buttons act on the entry at currentIndex, passing its booking or detail URL as an
		// extra.
		if (view == registerBtn) {
			Intent intent = new Intent(this,YueSaoCommentActivity.class);
			AbstractYueSao yueSao = (AbstractYueSao) yuesaoList.get(currentIndex);
			intent.putExtra("com_url", yueSao.getDingUrl());
			startActivity(intent);
		}
		else if (view == infoBtn) {
			Intent intent = new Intent(this,YueSapDetailActivity.class);
			AbstractYueSao yueSao = (AbstractYueSao) yuesaoList.get(currentIndex);
			intent.putExtra("detail_url", yueSao.getViewUrl());
			startActivity(intent);
		}
	}
	
	/**
	 * Serves the pre-inflated views: instantiateItem adds the stored view for a position and
	 * returns it as its key, which is why isViewFromObject compares by identity.
	 */
	private class YueSaoPageAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View)arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			
			((ViewPager)container).addView(pageViews.get(position));
			return pageViews.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the same stored view from the pager; it stays in pageViews and is added back
			// when needed again.
			System.out.println("销毁:" + position);
			((ViewPager)container).removeView(pageViews.get(position));
		}
	}

}
