/*
 * Shows a person's social insurance payment records for the twelve months before the current one,
 * as an expandable list with one group per month. onCreate builds the month titles and matching
 * "yyyyMM" keys, then starts a background task that posts a request, parses the reply into
 * JiaoFeiXinXiInfo records and sorts each record into one of twelve per-month lists by its due
 * month. The anonymous adapter reads those lists by group position. The list view gets the adapter
 * only after a non-empty result comes back, and header clicks flip a per-group flag that chooses
 * the arrow image.
 */
package com.mivotro.shaoxing.ui.life.shebao;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.common.net.HttpUtil;
import com.mivotro.common.net.JsonUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.shebao.JiaoFeiXinXiInfo;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;
import com.mivotro.shaoxing.util.DateUtil;
import com.mivotro.shaoxing.util.DimenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SocialCheckDetailJiaoFeiActivity2 extends InitHeaderActivity implements View.OnClickListener{

	private ExpandableListView listView;
	/**
	 * Collects every fetched item each time a load succeeds; the adapter reads the month lists,
	 * not this one.
	 */
	private List<Object> allItems = new ArrayList<Object>();
	/**
	 * Holds the latest parsed response; it is replaced at the start of each fetch and set to null
	 * when the request or parsing throws.
	 */
	private List<Object> fetchedItems = new ArrayList<Object>();
	/**
	 * The twelve lists line up with the groups: month1Records holds group 0 (the most recent
	 * month) and month12Records holds group 11, the oldest.
	 */
	private List<JiaoFeiXinXiInfo> month1Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month2Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month3Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month4Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month5Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month6Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month7Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month8Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month9Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month10Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month11Records = new ArrayList<JiaoFeiXinXiInfo>();
	private List<JiaoFeiXinXiInfo> month12Records = new ArrayList<JiaoFeiXinXiInfo>();
	/**
	 * Display titles such as "2024-02", one per group and newest first; their count is the
	 * adapter's group count.
	 */
	private List<Object> groupTitles = new ArrayList<Object>();
	/**
	 * Keys in the same order as groupTitles, written as "yyyyMM" strings like "202402", which are
	 * compared with each record's due month.
	 */
	private List<Object> groupMonthKeys = new ArrayList<Object>();
	private int pageIndex = 1;
	private boolean hasMore = true;
	private int counter = 0;
	/**
	 * A flag per group position: 1 after an odd number of header clicks and 0 otherwise. Only the
	 * first twelve slots match groups.
	 */
	private int[] groupExpanded = new int[24];
	/**
	 * Both stay -1 until a child row is clicked.
	 */
	private int selectedGroup = -1;
	private int selectedChild =  -1;
	/**
	 * Reassigned each time a header is built, so it points to the arrow of the last header
	 * inflated.
	 */
	private ImageView bgImage;
	
	/**
	 * The adapter maps each group position to one month list. Those lists are filled in the
	 * background before the adapter is attached, so it never sees them half filled.
	 */
	final ExpandableListAdapter adapter = new BaseExpandableListAdapter() {
		@Override
		public int getGroupCount() {
			return groupTitles.size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return groupTitles.get(groupPosition);
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// Positions 0 to 10 pick month1Records to month11Records; any other position falls
			// through to month12Records.
			return groupPosition == 0 ? month1Records.size():
				groupPosition == 1 ? month2Records.size():
				groupPosition == 2 ? month3Records.size():
				groupPosition == 3 ? month4Records.size():
				groupPosition == 4 ? month5Records.size():
				groupPosition == 5 ? month6Records.size():
				groupPosition == 6 ? month7Records.size():
				groupPosition == 7 ? month8Records.size():
				groupPosition == 8 ? month9Records.size():
				groupPosition == 9 ? month10Records.size():
				groupPosition == 10 ? month11Records.size():month12Records.size();
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupPosition == 0 ? month1Records.get(childPosition):
				groupPosition == 1 ? month2Records.get(childPosition):
				groupPosition == 2 ? month3Records.get(childPosition):
				groupPosition == 3 ? month4Records.get(childPosition):
				groupPosition == 4 ? month5Records.get(childPosition):
				groupPosition == 5 ? month6Records.get(childPosition):
				groupPosition == 6 ? month7Records.get(childPosition):
				groupPosition == 7 ? month8Records.get(childPosition):
				groupPosition == 8 ? month9Records.get(childPosition):
				groupPosition == 9 ? month10Records.get(childPosition):
				groupPosition == 10 ? month11Records.get(childPosition):month12Records.get(childPosition);
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			LinearLayout linear = null;
			// A fresh header is inflated on every call and convertView is not reused, so each
			// refresh rebuilds every visible header.
			linear = (LinearLayout) LinearLayout.inflate(getBaseContext(),R.layout.layout_life_socialjiaofei2_group, null);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) linear.findViewById(R.id.time_linear)).getLayoutParams();
			// Changes the inflated row's layout params in place, scaling its height through
			// DimenUtil before the view is returned.
			params.height = DimenUtil.scaleHeight(params.height);
			TextView textView1 = (TextView) linear.findViewById(R.id.textView1);
			textView1.setTextSize(DimenUtil.scaleDensity(54));
			bgImage = (ImageView) linear.findViewById(R.id.img_bg);
			
			textView1.setText(groupTitles.get(groupPosition).toString());
			// The arrow follows the click flag from groupExpanded, not the isExpanded argument.
			if(groupExpanded[groupPosition] > 0){
				bgImage.setBackgroundResource(R.drawable.xiangshangjiantou);
			}
			else{
				bgImage.setBackgroundResource(R.drawable.xiangxiajiantou);
			}
			return linear;
		}
		
		
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			LinearLayout linear = null;
			// Like the header, each child row is inflated fresh, with its height and text sizes
			// scaled through DimenUtil.
			linear = (LinearLayout)LinearLayout.inflate(getBaseContext(),R.layout.layout_life_socialjiaofei2_child, null);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((LinearLayout) linear.findViewById(R.id.child_linear)).getLayoutParams();
			params.height = DimenUtil.scaleHeight(params.height);
			TextView xianzhong_txt = (TextView) linear.findViewById(R.id.xianzhong_txt);
			xianzhong_txt.setTextSize(DimenUtil.scaleDensity(45));
			TextView rzzt_txt = (TextView) linear.findViewById(R.id.rzzt_txt);
			rzzt_txt.setTextSize(DimenUtil.scaleDensity(60));
			TextView jfjs_txt = (TextView) linear.findViewById(R.id.jfjs_txt);
			jfjs_txt.setTextSize(DimenUtil.scaleDensity(36));
			TextView danwei_txt = (TextView) linear.findViewById(R.id.danwei_txt);
			danwei_txt.setTextSize(DimenUtil.scaleDensity(36));
			TextView geren_txt = (TextView) linear.findViewById(R.id.geren_txt);
			geren_txt.setTextSize(DimenUtil.scaleDensity(36));
			
			// This chain picks the same list as getChildrenCount for each position. Each branch
			// fills five fields from the record at childPosition, putting Chinese labels before
			// the base amount, the employer share and the personal share.
			if(groupPosition == 0){
				xianzhong_txt.setText(month1Records.get(childPosition).getType());
				rzzt_txt.setText(month1Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month1Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month1Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month1Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 1){
				xianzhong_txt.setText(month2Records.get(childPosition).getType());
				rzzt_txt.setText(month2Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month2Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month2Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month2Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 2){
				xianzhong_txt.setText(month3Records.get(childPosition).getType());
				rzzt_txt.setText(month3Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month3Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month3Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month3Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 3){
				xianzhong_txt.setText(month4Records.get(childPosition).getType());
				rzzt_txt.setText(month4Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month4Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month4Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month4Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 4){
				xianzhong_txt.setText(month5Records.get(childPosition).getType());
				rzzt_txt.setText(month5Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month5Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month5Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month5Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 5){
				xianzhong_txt.setText(month6Records.get(childPosition).getType());
				rzzt_txt.setText(month6Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month6Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month6Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month6Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 6){
				xianzhong_txt.setText(month7Records.get(childPosition).getType());
				rzzt_txt.setText(month7Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month7Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month7Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month7Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 7){
				xianzhong_txt.setText(month8Records.get(childPosition).getType());
				rzzt_txt.setText(month8Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month8Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month8Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month8Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 8){
				xianzhong_txt.setText(month9Records.get(childPosition).getType());
				rzzt_txt.setText(month9Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month9Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month9Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month9Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 9){
				xianzhong_txt.setText(month10Records.get(childPosition).getType());
				rzzt_txt.setText(month10Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month10Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month10Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month10Records.get(childPosition).getGerenjiao());
			}
			else if(groupPosition == 10){
				xianzhong_txt.setText(month11Records.get(childPosition).getType());
				rzzt_txt.setText(month11Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month11Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month11Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month11Records.get(childPosition).getGerenjiao());
			}
			else{
				xianzhong_txt.setText(month12Records.get(childPosition).getType());
				rzzt_txt.setText(month12Records.get(childPosition).getDaozhang());
				jfjs_txt.setText("缴费基数：" + month12Records.get(childPosition).getMoneynum());
				danwei_txt.setText("单位缴费部分：" + month12Records.get(childPosition).getDanweijiao());
				geren_txt.setText("个人缴费部分：" + month12Records.get(childPosition).getGerenjiao());
			}
			
			return linear;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_life_socialjiaofei2);

		initHeader("缴费信息");
		
		//组标题数据处理：从上个月起往前取 12 个月
		String timeString = new SimpleDateFormat("yyyyMM").format(new Date());
		System.out.println(timeString);
		// The year comes from the first four characters of the "yyyyMM" stamp and the month from
		// the last two. Subtracting one makes the loop start at last month, so January gives 0,
		// which the loop turns into December of the year before.
		int year = Integer.valueOf(timeString.substring(0, 4).trim());
		System.out.println(year);
		int month = Integer.valueOf(timeString.substring(4, 6).trim());
		month = month - 1;
		System.out.println(month);
		
		// Example: in March 2024, month is 2. The loop adds "2024-02" and then "2024-01", leaving
		// month at 0. That wraps to "2023-12" with month set to 11, and the loop goes on down to
		// "2023-03", giving twelve groups in all.
		for(int i =  0;i < 12;i ++){
			// The wrap sets month to 11 instead of decrementing, so the next pass yields November
			// of the new year.
			if(month == 0){
				year = year -1;
				groupTitles.add(year + "-" + 12);
				groupMonthKeys.add(year+"12");
				month = 11;
			}
			else{
				// Months below 10 are zero-padded so the keys stay six characters, like "202402",
				// and can match due months written as yyyyMM.
				if(month < 10){
					groupTitles.add(year + "-0" + month);
					groupMonthKeys.add(year + "0" + month);
					month = month - 1;
				}
				else{
					groupTitles.add(year + "-" + month);
					groupMonthKeys.add(year+""+month);
					month = month - 1;
				}
			}
		}
		
		
		System.out.println(groupTitles);
		
		
		// Loading must start only after the keys are built, since the background fetch reads
		// groupMonthKeys.get(0) through get(11).
		loadPayments();
	}
	
	private void loadPayments() {
		// A new task object is made on each call because an AsyncTask instance can be executed
		// only once.
		new LoadPaymentsTask().execute();
	}
	
	/**
	 * Called only after a non-empty load, so before that the list view has no adapter and shows
	 * nothing.
	 */
	private void initListView() {
		listView = (ExpandableListView) findViewById(R.id.expandableListView1);
		// The built-in indicator is removed; the arrow image drawn in getGroupView takes its
		// place.
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);
		
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				// Toggles the flag between 0 and 1 for the clicked group so the next header redraw
				// shows the other arrow.
				if(groupExpanded[groupPosition] == 0){
					groupExpanded[groupPosition] = 1;
				}
				else{
					groupExpanded[groupPosition] = 0;
				}
				
				((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
				// Returning false lets ExpandableListView run its own expand or collapse, while
				// the refresh above redraws the arrows.
				return false;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				selectedGroup = groupPosition;
				selectedChild = childPosition;
				((BaseExpandableListAdapter)adapter).notifyDataSetChanged();
				
				// Returning false leaves the click marked as not handled after the selection is
				// recorded.
				return false;
			}
		});
	}
	
	/**
	 * The dialog is shown on the UI thread, the post and grouping run on a worker thread, and the
	 * result goes back to the UI thread to be shown.
	 */
	class LoadPaymentsTask extends AsyncTask<Void, Void, List<Object>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithResource(SocialCheckDetailJiaoFeiActivity2.this, R.string.string_loading);
		}
		@Override
		protected List<Object> doInBackground(Void... params) {
			return fetchPayments(params); 
		}
		
		protected List<Object> fetchPayments(Void... params) {
			// Reset before the request so this run does not carry over an earlier result.
			fetchedItems = new ArrayList<Object>();
			
			HashMap<String, String> postParamsMap = new HashMap<String, String>();
			// Posts the two ShaoXingApp fields under the keys "name" and "idCard".
			postParamsMap.put("name",ShaoXingApp.locationName);
			postParamsMap.put("idCard", ShaoXingApp.locationAddress );
			
			try {
				// Posts with UTF-8 encoding and parses the reply text as a list of
				// JiaoFeiXinXiInfo.
				String jsonString = HttpUtil.post("http://admin.example/wisdomShaoXin/interface/payment_shebao.jsp", postParamsMap, "utf-8");
				System.out.println("缴费信息 == " + jsonString);
				fetchedItems = JsonUtil.parseList(jsonString, JiaoFeiXinXiInfo.class);
				
				// A null parse result skips grouping and is returned as null, which the UI step
				// treats as no data.
				if(fetchedItems != null){
					// 按应缴月份把记录分到对应的组
					for(int i = 0;i < fetchedItems.size();i ++){
						JiaoFeiXinXiInfo jiaoFeiXinXiInfo = (JiaoFeiXinXiInfo) fetchedItems.get(i);
						
						// The first matching key wins. A record whose due month is none of the
						// twelve keys goes into no group but stays in fetchedItems. In the March
						// 2024 example, "202312" matches only group 2, so the record lands in
						// month3Records.
						if(groupMonthKeys.get(0).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month1Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(1).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month2Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(2).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month3Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(3).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month4Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(4).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month5Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(5).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month6Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(6).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month7Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(7).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month8Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(8).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month9Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(9).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month10Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(10).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month11Records.add(jiaoFeiXinXiInfo);
						}
						else if(groupMonthKeys.get(11).equals(jiaoFeiXinXiInfo.getYingjiaotime())){
							month12Records.add(jiaoFeiXinXiInfo);
						}
						
						
					}
					
					System.out.println(fetchedItems.size());
					System.out.println(groupMonthKeys.get(6));
					
					
					System.out.println(month7Records);
					System.out.println(month8Records);
					System.out.println(month9Records);
					System.out.println(month10Records);
					System.out.println(month11Records);
					
				}
				
			} catch (Exception e) {
				// Any exception from the post or the parsing sets the result to null. Records
				// already sorted before the failure stay in the month lists.
				e.printStackTrace();
				fetchedItems = null;
				System.out.println("获取数据异常或解析错误");
			}
			// The returned list is the same object as fetchedItems, so showPayments later appends
			// that same content.
			return fetchedItems;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			// Runs on the UI thread once doInBackground returns.
			showPayments(result);
		}
		protected void showPayments(List<Object> result) {
			super.onPostExecute(result);
			
			// The loading dialog is dismissed on both paths.
			LoadingDialog.dismiss();
			// A null or empty result ends here: hasMore becomes false, a tip is shown, and the
			// list view never gets its adapter.
			if(result != null && result.size() > 0) {
				// On this path result and fetchedItems are the same list, so the returned items
				// are what get appended.
				allItems.addAll(fetchedItems);
				initListView();
			} else {
				hasMore = false;
				DateUtil.showYueyuTip(SocialCheckDetailJiaoFeiActivity2.this,"最后一项了");
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
