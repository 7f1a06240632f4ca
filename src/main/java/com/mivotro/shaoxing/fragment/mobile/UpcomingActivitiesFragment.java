/*
 * Lists the latest activities fetched from a server and opens a detail screen when one is tapped.
 * onCreateView inflates the root view, attaches an empty adapter and calls loadActivities.
 * loadActivities shows a loading dialog and fetches the list on a daemon thread. That thread
 * parses the JSON into UpcomingList objects and posts them to handler, which stores them in
 * activities and rebuilds the adapter. Rows load their pictures asynchronously through
 * imageLoader, and a tap passes the chosen item's fields to ZuixinghuodongActivity as extras.
 */
package com.mivotro.shaoxing.fragment.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.traffic.UpcomingList;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.mobileservice.ZuixinghuodongActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新活动fragment
 */
public class UpcomingActivitiesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ActivityAdapter adapter;
	/** 从服务器获取的活动列表 */
	private List<Object> activities = null;
	/** 图片获取 */
	private ImageLoader imageLoader = null;
	private ImageLoader backupLoader = null;
	/** 活动图片基地址 */
	public static String imageBaseUrl = "http://203.0.113.2:9012/wisdomShaoXin/uploadfiles/";
	/** 根视图 */
	private View rootView;

	/**
	 * Any message closes the loading dialog. Only what 0 rebuilds the list with the freshly loaded
	 * activities, and only while the fragment is still attached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 0) {
				activities = (List<Object>) msg.obj;
				initListView(rootView);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_mobile_upcomingactivities_list, null,false);
		// Runs before any data exists, so the list shows zero rows until handler calls
		// initListView again.
		initListView(rootView);
		loadActivities();
		return rootView;
	}

	private void loadActivities() {
		// imageLoader must exist before any row is bound. Rows are only bound once activities is
		// non-null, which happens after this call. The processor count, for example 4 on a
		// four-core device, is passed as the loader's first argument.
		int processCount = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(processCount, true);
		LoadingDialog.showWithResource(getActivity(), R.string.string_loading);
		// 开辟线程获取活动列表
		ActivityLoadThread thread = new ActivityLoadThread();
		// A daemon thread does not keep the JVM alive if everything else has ended while the
		// request is still running.
		thread.setDaemon(true);
		thread.start();
	}

	private void initListView(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.upvominglistview);

		// A new adapter is created on each call, so calling this again after the data arrives
		// makes the list read activities from scratch.
		adapter = new ActivityAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// 加载数据的listView适配器
	private class ActivityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public ActivityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			// While activities is still null, before loading finishes, the list reports zero rows.
			return activities == null ? 0 : activities.size();
		}

		@Override
		public Object getItem(int position) {
			return activities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in their tag, so the inflation, lookups and
			// sizing below run once per row view, not once per item.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_mobile_upcomingactivities_item, null);
				holder = new ViewHolder();
				holder.image = (AsyncImageView) convertView
						.findViewById(R.id.iv_picture);

				RelativeLayout.LayoutParams para;
				// Density is multiplied before casting to int. At density 1.5 the image is 135x120 px;
				// at 3.0 it is 270x240.
				para = new RelativeLayout.LayoutParams((int) (ShaoXingApp.screenDensity * 90),
						(int) (ShaoXingApp.screenDensity * 80));
				holder.image.setLayoutParams(para);

				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_activity_title);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cast requires activities to hold only UpcomingList objects, which is the type
			// JsonUtil.parseList is asked for. An image load starts only when the URL is non-null
			// and not blank after trimming.
			UpcomingList al = (UpcomingList) activities.get(position);
			// 判断url是否存在
			if (al.getUp_imgurl() != null&& !TextUtil.nullToEmpty(al.getUp_imgurl().trim()).equals("")) {
				// 异步加载活动图片
				imageLoader.loadImage(imageBaseUrl + al.getUp_imgurl().trim(),ShaoXingApp.sdDataDir + "/img", holder.image);

			}
			// A null name or content is shown as empty text because of nullToEmpty.
			holder.titleText.setText(TextUtil.nullToEmpty(al.getUp_name()));
			holder.contentText.setText(TextUtil.nullToEmpty(al.getUp_content()));
			return convertView;
		}

	}

	/**
	 * Caches a row's three views so getView can reach them through the row tag instead of calling
	 * findViewById again.
	 */
	class ViewHolder {
		private AsyncImageView image; // 图片控件
		private TextView titleText; // 标题
		private TextView contentText; // 内容
	}

	private class ActivityLoadThread extends Thread {
		@Override
		public void run() {
			try {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("action", "getLatestActivity");
				// HttpUtil.request is called synchronously with action=getLatestActivity as its
				// only parameter, which is why it runs on this thread.
				String response = HttpUtil.request("http://wap.appserver.example/appWebServer/zhihuishaoxing/api.jsp", param);
				// The list goes to the main thread with message 0, which replaces it as a whole.
				handler.obtainMessage(0, JsonUtil.parseList(response, UpcomingList.class)).sendToTarget();
			} catch (Exception e) {
				// Any failure, whether in the network call or in parsing, is only printed, and no
				// message is posted to handler.
				e.printStackTrace();
			}
		}
	}

	// 设置监听事件OncliciItem,点击进入详细信息
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes activities directly, the same way the adapter does, because no header
		// views are added to the list.
		Intent i = new Intent(getActivity(),ZuixinghuodongActivity.class);
		UpcomingList al_ = (UpcomingList) activities.get(position);
		i.putExtra("content", al_.getUp_content());
		i.putExtra("imgName", al_.getUp_imgurl());
		i.putExtra("title", al_.getUp_name());
		// Four values are sent as extras keyed content, imgName, title and Activities_gift.
		// imgName carries the raw image path without imageBaseUrl.
		i.putExtra("Activities_gift", al_.getActivities_gift());
		startActivity(i);
	}



}
