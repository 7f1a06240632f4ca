/*
 * Shows live highway traffic in a list. Creating the view starts HighwayLoadTask, which shows a
 * loading dialog, posts action "getRTtraffic" to apiUrl, and parses the reply into GaosushishiInfo
 * objects. The parsed list is kept in highwayInfos. Back on the UI thread the task dismisses the
 * dialog, and on success binds each item's title, author and a clear-or-blocked state button
 * through a CommonAdapter; on failure it shows a retry toast.
 */
package com.mivotro.shaoxing.fragment.traffic.highway;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.CommonAdapter;
import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.BaseFragment;
import com.mivotro.shaoxing.entity.traffic.GaosushishiInfo;
import com.mivotro.shaoxing.ui.R;

import java.util.HashMap;
import java.util.List;

public class HighwayFragment extends BaseFragment{
	private ListView highwayList;
	private CommonAdapter adapter;
	private String apiUrl="http://server.example/appWebServer/api.jsp";
	private List<Object> highwayInfos=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_hightway_fragment, null,false);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		highwayList=(ListView) view.findViewById(R.id.lv_gaosu);
		// The load starts once per view creation, with no cancellation tied to the fragment's
		// lifecycle.
		new HighwayLoadTask().execute();
	}
	
	private class HighwayLoadTask extends AsyncTask<Void,Void,List<Object>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(getActivity(), R.string.string_loading);
		}
		
		@Override
		protected List<Object> doInBackground(Void... params) {
			HashMap<String, String> postData=new HashMap<String, String>();
			postData.put("action", "getRTtraffic");
			try{
				// Request and parse run on the worker thread; any exception is printed and
				// swallowed, leaving highwayInfos at its earlier value, which is null on a first
				// failed load.
				String data=HttpUtil.request(apiUrl,postData,"utf-8");
				highwayInfos=JsonUtil.parseList(data,GaosushishiInfo.class);
			}catch(Exception e){
				e.printStackTrace();
			}
			return highwayInfos;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			LoadingDialog.dismiss();
			// Runs after the dismiss so the dialog is closed even when the fragment has already
			// left its activity.
			if (getActivity()==null) {
				return;
			}
			if (result!=null) {
				adapter=new CommonAdapter(getActivity(), result, R.layout.layout_hightway_item, new CommonAdapter.ItemBinder() {
					
					@Override
					public void bindView(View view, List<Object> data, int position) {
						TextView titleText=(TextView) view.findViewById(R.id.tv_qingkuang);
						Button stateButton=(Button) view.findViewById(R.id.bt_right);
						TextView timeText=(TextView) view.findViewById(R.id.tv_name);
						// Reads the shared field instead of the data parameter; both point to the
						// same list because doInBackground returns highwayInfos.
						GaosushishiInfo info=(GaosushishiInfo) highwayInfos.get(position);
						titleText.setText(info.getTitle());
						timeText.setText(info.getAuthor());
						// Only the exact string "0" shows clear; any other state, null included,
						// shows blocked.
						if("0".equals(info.getState())){
							stateButton.setBackgroundResource(R.drawable.expedite);
							stateButton.setText("通畅");
						}else{
							stateButton.setBackgroundResource(R.drawable.redgaosu);
							stateButton.setText("阻塞");
						}

						
					}
				});
			}else{
				Toast.makeText(getActivity(), "数据暂时获取不到，请重试", Toast.LENGTH_SHORT).show();
			}
			// After a failed load adapter stays null, or keeps an earlier task's adapter, so the
			// list's contents are not changed.
			if(adapter!=null){
				highwayList.setAdapter(adapter);
			}
			
		}
		
		
	}
}
