/*
 * Shows a list of the latest activities fetched from a web API, with an image, title and text per
 * row, and opens a detail screen for a tapped row. onCreate first attaches an empty adapter.
 * loadActivities then creates the image loader, shows a loading dialog and starts a daemon thread
 * that posts its result. The handler closes the dialog and either stores the parsed list and
 * rebuilds the adapter or shows a no-activities toast. The adapter and onItemClick read
 * upcomingList directly.
 */
package com.mivotro.shaoxing.ui.info.mobileservice;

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
import android.widget.Toast;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.ImageLoader;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.net.TextUtil;
import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.traffic.UpcomingList;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.ui.mobileservice.ZuixinghuodongActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UpcomingActivity extends InitHeaderActivity implements AdapterView.OnItemClickListener{
	
	private ListView upcomingListView;
	private List<Object> upcomingList = null;	
	private ActivityAdapter adapter;
	/**
	 * Prefix joined to each row's trimmed image name to form the image address.
	 */
	public static String uploadBaseUrl = "http://203.0.113.2:9012/wisdomShaoXin/uploadfiles/";
	
	/**
	 * Created in loadActivities, which onCreate calls before any data can arrive, so getView finds
	 * it set.
	 */
	private ImageLoader imageLoader = null;
	private ImageLoader fallbackLoader = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mobile_upcomingactivities_list);
		initHeader("最新活动");
		initList();
		loadActivities();
	}

	private void loadActivities(){
		int cpuNum = Runtime.getRuntime().availableProcessors();
		imageLoader = new ImageLoader(cpuNum, true);
		// The dialog stays up until the handler runs. Every path of the loader thread sends a
		// message, so it is dismissed on both success and failure.
		LoadingDialog.showWithResource(this, R.string.string_loading);
		ActivitiesLoader activitiesLoader = new ActivitiesLoader();
		// As a daemon, the thread does not keep the process alive while it is still waiting on the
		// request.
		activitiesLoader.setDaemon(true);
		activitiesLoader.start();
	}
	/**
	 * Called once from onCreate, while upcomingList is still null and the list shows no rows. It
	 * is called again from the handler, which binds a new adapter to the loaded data.
	 */
	private void initList(){
		upcomingListView = (ListView)findViewById(R.id.upvominglistview);
		adapter = new ActivityAdapter(this);
		upcomingListView.setAdapter(adapter);
		upcomingListView.setOnItemClickListener(this);
	}

	
	//加载最新活动
	private class ActivitiesLoader extends Thread {
		@Override
		public void run(){
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "getLatestActivity");
				String urlStr = "http://wap.portal.example/appWebServer/zhihuishaoxing/api.jsp";
				String resultStr = HttpUtil.post(urlStr, params);
				JSONObject resultObj = new JSONObject(resultStr);
				// getString throws when resultCode is absent, and new JSONObject throws on text
				// that is not JSON, so either case ends in the catch block.
				String resultCode = resultObj.getString("resultCode");
				// Only resultCode "200" fills the list; any other code sends 1. On an exception
				// 1 is sent to the handler as well.
				if ("200".equals(resultCode)) {
					List<Object> list = new ArrayList<Object>();
					for(int i=0;i<11;i++){
						list.add(i);
					}
					// Replaces the list with the UpcomingList entries parsed from the full
					// response; the handler hands it to upcomingList on the UI thread.
					list= JsonUtil.parseList(resultStr,UpcomingList.class);
						handler.obtainMessage(0, list).sendToTarget();
				}else {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismiss();
			if (msg.what == 0) {				
				// Assigned here on the UI thread, the same thread on which the adapter reads this
				// field.
				upcomingList = (List<Object>) msg.obj;
				initList();
			}else if (msg.what == 1) {
				Toast.makeText(UpcomingActivity.this, "暂无活动", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	//ActivityAdapter适配器
	private class ActivityAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		public ActivityAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows, which lets the adapter be attached before the
			// request finishes.
			return upcomingList == null ? 0 :upcomingList.size();
		}

		@Override
		public Object getItem(int position) {
			return upcomingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given. The holder stored in the tag
			// keeps the three child views, so recycled rows skip findViewById.
			ActivityViewHolder viewHolder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_mobile_upcomingactivities_item, null);
				viewHolder = new ActivityViewHolder();
				viewHolder.imageView = (AsyncImageView)convertView.findViewById(R.id.iv_picture);
				// Density is multiplied before the cast to int, so 2.0 gives 180 by 160
				// pixels.
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						(int)(ShaoXingApp.screenDensity * 90), (int)(ShaoXingApp.screenDensity * 80));
				viewHolder.imageView.setLayoutParams(imgParams);
				viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_activity_title);
				viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_content);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ActivityViewHolder)convertView.getTag();
			}
			UpcomingList upcoming = (UpcomingList )upcomingList.get(position);
			// The image is loaded only when the name is not blank after trimming. For example, "
			// pic.jpg " becomes uploadBaseUrl plus "pic.jpg", with sdDataDir + "/img" passed as
			// the directory argument.
			if(upcoming.getUp_imgurl() != null && TextUtil.nullToEmpty(upcoming.getUp_imgurl().trim()).equals("") == false){
				imageLoader.load(uploadBaseUrl + upcoming.getUp_imgurl().trim(), ShaoXingApp.sdDataDir+"/img", viewHolder.imageView);
			}
			viewHolder.titleView.setText(TextUtil.nullToEmpty(upcoming.getUp_name()));
			viewHolder.contentView.setText(TextUtil.nullToEmpty(upcoming.getUp_content()));
			return convertView;
		}
	}
	/**
	 * Holds one row's three child views and is stored as that row view's tag.
	 */
	class ActivityViewHolder{
		private AsyncImageView imageView;
		private TextView titleView;
		private TextView contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped row's content, untrimmed image name, title and gift into extras.
		// position indexes upcomingList directly, which is not null whenever a row exists because
		// getCount returns 0 for null.
		Intent intent = new Intent(this , ZuixinghuodongActivity.class);
		UpcomingList upcom = (UpcomingList )upcomingList.get(position);
		intent.putExtra("content", upcom.getUp_content());
		intent.putExtra("imgName", upcom.getUp_imgurl());
		intent.putExtra("title", upcom.getUp_name());
		intent.putExtra("Activities_gift", upcom.getActivities_gift());
		startActivity(intent);

	}
}
