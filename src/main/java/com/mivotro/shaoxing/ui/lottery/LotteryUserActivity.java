/*
 * Shows a lottery user's profile and two switchable lists, bet history and win history, from a
 * LotterUser passed in the starting intent under "lottery_user". bindViews wires the views and tab
 * clicks, reads the user and fills the screen once. After that the two tab handlers only toggle
 * which list and the no-data hint are visible, and selectTab restyles the tab labels. Both
 * adapters bind the same row layout from UserHistory lists and differ only in the money label.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.entity.lottery.LotterUser;
import com.mivotro.shaoxing.entity.lottery.UserHistory;
import com.mivotro.shaoxing.ui.R;

import java.util.List;

/**
 * 彩票用户个人中心
 */
public class LotteryUserActivity extends InitHeaderActivity implements View.OnClickListener{
	// 投注记录列表
	private ListView betListView;
	// 中奖记录列表
	private ListView winListView;
	// 用户手机号
	private TextView userPhoneText;
	// 用户姓名
	private TextView userNameText;
	// 用户身份证号
	private TextView userCodeText;
	// 标签：投注记录
	private TextView betTabText;
	// 标签：中奖记录
	private TextView winTabText;
	// 无历史数据提示
	private TextView noDataText;
	// 最大标签数
	private final int maxTab =2;
	/**
	 * Set once in bindViews from the intent extra and read by showUserInfo and both tab handlers.
	 * The extra must therefore be present when the activity starts.
	 */
	private LotterUser lotteryUser ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_user);
		initHeader("个人中心");
		rightButton.setVisibility(View.GONE);
		bindViews();
	}
	
	private void bindViews(){
		betListView = (ListView)findViewById(R.id.lottery_list1);
		winListView = (ListView)findViewById(R.id.lottery_list2);
		userPhoneText = (TextView)findViewById(R.id.lottery_userphone_txt);
		userNameText = (TextView)findViewById(R.id.lottery_username_txt);
		userCodeText = (TextView)findViewById(R.id.lottery_usercard_txt);
		betTabText = (TextView)findViewById(R.id.lottery_txt1);
		winTabText = (TextView)findViewById(R.id.lottery_txt2);
		noDataText = (TextView)findViewById(R.id.lottery_nodata_txt);
		
		betTabText.setOnClickListener(this);
		winTabText.setOnClickListener(this);
		
		// The cast requires the extra to be a LotterUser. showUserInfo runs right after it, so
		// every view must already be bound at this point.
		lotteryUser = (LotterUser)getIntent().getSerializableExtra("lottery_user");
		showUserInfo();
	}
	
	private void showUserInfo(){
		userPhoneText.setText("手机号码："+lotteryUser.getUserPhone());
		userNameText.setText("真实姓名："+TextUtil.nullToEmpty(lotteryUser.getUserName()));
		userCodeText.setText("身份证号："+lotteryUser.getUserCode());
		
		// A null bet history hides the list and shows the hint. A non-null but empty list still
		// gets an adapter, whose getCount then returns 0.
		if(lotteryUser.getBetHistory()!=null){
			betListView.setAdapter(new BetHistoryAdapter(lotteryUser.getBetHistory()));
		}else{
			betListView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
		// When win history is present its list gets an adapter but is hidden, so it appears only
		// once the win tab is chosen.
		if(lotteryUser.getWinHistory()!=null){
			winListView.setAdapter(new WinHistoryAdapter(lotteryUser.getWinHistory()));
			winListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.lottery_txt1:
				showBetTab();
				break;
			case R.id.lottery_txt2:
				showWinTab();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 显示投注记录标签
	 */
	private void showBetTab(){
		selectTab(1);
		betListView.setVisibility(View.VISIBLE);
		winListView.setVisibility(View.GONE);
		// Only null counts as no data here, whereas showWinTab also treats an empty list as no
		// data.
		if(lotteryUser.getBetHistory()!=null){
			noDataText.setVisibility(View.GONE);
		}else{
			noDataText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 显示中奖记录标签
	 */
	private void showWinTab(){
		selectTab(2);
		winListView.setVisibility(View.VISIBLE);
		betListView.setVisibility(View.GONE);
		if(lotteryUser.getWinHistory()!=null && lotteryUser.getWinHistory().size()>0){
			noDataText.setVisibility(View.GONE);
		}else{
			noDataText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 选中标签
	 * @param index 标签索引号，从1开始
	 */
	private void selectTab(int index){
		// Indices above maxTab fall back to the first tab, e.g. selectTab(3) styles the bet tab.
		// Zero or negative values match neither branch and leave both labels unchanged.
		if(index > maxTab){
			index = 1;
		}
		if(index==1){
			betTabText.setTextColor(getResources().getColor(R.color.white));
			winTabText.setTextColor(getResources().getColor(R.color.darkBlue));
			//设置投注记录文本框底部的指示图为显示
			betTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.org_img);
			winTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
		}else if(index==2){
			winTabText.setTextColor(getResources().getColor(R.color.white));
			betTabText.setTextColor(getResources().getColor(R.color.darkBlue));
			//设置中奖记录文本框底部的指示图为显示
			winTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.org_img);
			betTabText.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
		}
	}
/**
 * 投注记录适配器
 *
 */
	private class BetHistoryAdapter extends BaseAdapter{
		/**
		 * May be null, in which case getCount reports 0 rows and the list shows nothing.
		 */
		private List<UserHistory> items;
		public BetHistoryAdapter(List<UserHistory> items){
			this.items=items;
		}

		@Override
		public int getCount() {
			return items==null?0:items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			// Reuses the recycled row the list passes in and inflates a new one, without a parent,
			// only when none is given. The three text views are looked up again on every call.
			View item =converView;
			if(item==null){
				item=getLayoutInflater().inflate(R.layout.layout_lottery_user_item, null);
			}
			
			TextView typeText = (TextView)item.findViewById(R.id.user_lotteryType_txt);
			TextView codeText = (TextView)item.findViewById(R.id.user_lotteryCode_txt);
			TextView money = (TextView)item.findViewById(R.id.user_lotteryMoney_txt);
			
			UserHistory usHistory =items.get(position);
			typeText.setText("彩票类型："+usHistory.getLotteryType());
			// Hyphens in the number text become spaces, e.g. "01-05-12" shows as "01 05 12".
			codeText.setText("彩票号码："+usHistory.getLottery().replaceAll("-", " "));
			money.setText("投注金额："+usHistory.getMoney()+"元");
			
			return item;
		}
	}
	/**
	 * 中奖记录的适配器
	 *
	 */
		private class WinHistoryAdapter extends BaseAdapter{
			private List<UserHistory> items;
			public WinHistoryAdapter(List<UserHistory> items){
				this.items=items;
			}

			@Override
			public int getCount() {
				return items==null?0:items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View converView, ViewGroup parent) {
				View item =converView;
				if(item==null){
					item=getLayoutInflater().inflate(R.layout.layout_lottery_user_item, null);
				}
				
				TextView typeText = (TextView)item.findViewById(R.id.user_lotteryType_txt);
				TextView codeText = (TextView)item.findViewById(R.id.user_lotteryCode_txt);
				TextView money = (TextView)item.findViewById(R.id.user_lotteryMoney_txt);
				
				UserHistory usHistory =items.get(position);
				typeText.setText("彩票类型："+usHistory.getLotteryType());
				codeText.setText("彩票号码："+usHistory.getLottery().replaceAll("-", " "));
				// Binds the same way as the bet adapter; only this label differs, naming the
				// amount as winnings rather than a stake.
				money.setText("中奖金额："+usHistory.getMoney()+"元");
				return item;
			}
		}
}
