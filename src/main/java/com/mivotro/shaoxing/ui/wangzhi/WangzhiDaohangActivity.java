/*
 * Loads a list of website categories from a remote JSON endpoint on a background thread and shows
 * them as a list, where each row has a title and a grid of named links that open in a browser.
 * onCreate starts the load thread and shows a loading dialog. The thread stores the parsed list in
 * categories and sends message 0 on success or 1 on failure to messageHandler. The handler runs on
 * the main thread, dismisses the dialog, and then either builds the list or shows an error toast.
 * CategoryAdapter reads categories and gives each row its own NavItemAdapter over that category's
 * links.
 */
package com.mivotro.shaoxing.ui.wangzhi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.IntentUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.UrlBean;
import com.mivotro.shaoxing.entity.UrlResultContent;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.view.MovieGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WangzhiDaohangActivity extends InitHeaderActivity {
	ListView listView;
	List<Object> categories;
	List<UrlBean> urls;

	String websiteAction = "getWebsite";

	/**
	 * Set in onDestroy and read by the handler, so results that arrive after the activity is gone
	 * are ignored; volatile makes the write visible across threads.
	 */
	private volatile boolean destroyed;
	
	/**
	 * Held in a field, so it can be started only once per activity instance; a second start()
	 * would throw IllegalThreadStateException.
	 */
	Thread loadThread = new Thread() {
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", websiteAction);
				String url = "http://wap.example/appWebServer/zhihuishaoxing/api.jsp";
				// The response is read as UTF-8 text. Any exception from fetching or parsing skips
				// to the catch block and is reported as message 1.
				String jsonData = HttpUtil.fetchWithCharset(url, params, "utf-8");
				System.out.println(jsonData);
				categories = new ArrayList<Object>();
				categories = JsonUtil.parseList(jsonData, UrlResultContent.class);
				System.out.println("datalist.size()="+categories.size());
				// Message 0 tells the handler that categories is filled and the list can be bound.
				messageHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Created during field initialisation on the main thread, so it handles messages on the main
	 * looper, where touching views is allowed.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message already queued when the activity is destroyed is dropped here, before it
			// can touch views or the dialog.
			if (destroyed) {
				return;
			}
			LoadingDialog.dismiss();
			if (msg.what == 0) {
				initList();
			} else if (msg.what == 1) {
				Toast.makeText(WangzhiDaohangActivity.this, "服务器异常或网址发生变更！", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daohang);
		initHeader("常用网址"); // 标题栏初始化
		loadData();

	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Removes pending messages; any message the thread sends later is caught by the destroyed
		// check.
		messageHandler.removeCallbacksAndMessages(null);
		LoadingDialog.dismiss();
		super.onDestroy();
	}

	private void initList() {
		listView = (ListView) this.findViewById(R.id.listView_1);
		
		CategoryAdapter adapter = new CategoryAdapter(this);
		listView.setAdapter(adapter);
	}

	private void loadData() {
		// setDaemon must come before start(). As a daemon, this thread does not keep the process
		// alive.
		loadThread.setDaemon(true);
		loadThread.start();
		// Showing the dialog after start() still works, because dismiss runs from the main-thread
		// handler, which cannot run until onCreate returns.
		LoadingDialog.showWithResource(this, R.string.string_loading);
	}

	
	/**
	 * One row per category; getCount returns 0 while categories is still null.
	 */
	public class CategoryAdapter extends BaseAdapter {
		LayoutInflater inflater;
		public CategoryAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return categories == null ? 0 : categories.size();
		}

		public Object getItem(int position) {
			return categories.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryHolder holder = null;
			// Inflates a row only when none is recycled, and caches its title and grid views in a
			// CategoryHolder tag so reused rows skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.navgition_list_item,
						null);
				holder = new CategoryHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.navigation_title);
				holder.gridView = (MovieGridView) convertView
						.findViewById(R.id.mymoviegridview);
				convertView.setTag(holder);
			} else {
				holder = (CategoryHolder) convertView.getTag();
			}
			TextView titleview = (TextView) convertView
					.findViewById(R.id.navigation_title);
			MovieGridView myrid = (MovieGridView) convertView
					.findViewById(R.id.mymoviegridview);
			

			System.out.println("是否获取到了焦点"+holder.gridView.isFocused());
			holder.gridView.requestFocus();
			System.out.println("是否获取到了焦点2"+holder.gridView.isFocused());
			// A new NavItemAdapter is built on every bind, so a recycled row shows the links of
			// its new position.
			holder.gridView.setAdapter(new NavItemAdapter(WangzhiDaohangActivity.this, ((UrlResultContent) categories.get(position)).getUrls()));
			
			urls = new ArrayList<UrlBean>();
			// Elements are cast to UrlResultContent, the class the list was parsed into.
			final UrlResultContent bean = (UrlResultContent) categories.get(position);
			holder.titleView.setText(bean.getTitle());
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?>  view, View arg1, int position,
						long arg3) {
					Toast.makeText(
							WangzhiDaohangActivity.this,
							"点阿公的郭德纲",
							Toast.LENGTH_SHORT).show();
				}
				
			});
			urls = bean.getUrls();
			System.out.println("bean.getName="+bean.getTitle());
			System.out.println("bean.getContent="+bean.getUrls());
			
			return convertView;
		}
	}

	/**
	 * Backs one category's grid of links; a null list gives zero cells.
	 */
	public class NavItemAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<UrlBean> urls;

		public NavItemAdapter(Context context, List<UrlBean> urls) {
			inflater = LayoutInflater.from(context);
			this.urls = urls;
		}

		public int getCount() {
			return urls == null ? 0 : urls.size();

		}

		public Object getItem(int position) {
			return urls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Grid cells are reused, so the text and click listener below are reset on every bind,
			// and a reused cell never keeps its previous link.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.navgition_grid_item,null);

			}
			TextView navigation_item = (TextView) convertView
					.findViewById(R.id.navigation_item);

			final UrlBean bean = urls.get(position);
			System.out.println("bean.getContent="+bean.getName());
			navigation_item.setText(bean.getName());
			System.out.println("navigation_item.isFocused()=="+navigation_item.isFocused());
			navigation_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The listener captures this cell's bean and opens its URL through IntentUtil,
					// also passing its name.
					IntentUtil.openBrowser(WangzhiDaohangActivity.this,bean.getUrl(), bean.getName());
				}

			});
			return convertView;
		}
	}
	

	/**
	 * Row views looked up once at inflation and stored as the row's tag.
	 */
	class CategoryHolder {
		TextView titleView;
		MovieGridView gridView;
	}
	

}
