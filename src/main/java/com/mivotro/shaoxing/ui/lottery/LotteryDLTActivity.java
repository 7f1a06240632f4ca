/*
 * Lets the user build a ticket for this lottery by picking exactly 5 front numbers from 35 and 2
 * back numbers from 12 on two grids, or by machine pick. Each grid's adapter records picks in its
 * own HashMap, keyed by position with the shown two-digit text as value, and caps that map's size.
 * Submitting sorts and formats both groups into one space-separated string and opens
 * LotteryAccountActivity with type 0, that string and the multiple. It then finishes, so Back does
 * not return here. Machine pick instead uses the multiple chosen in LotteryDialog.
 */
package com.mivotro.shaoxing.ui.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.net.TextUtil;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.lottery.LotteryDialog;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.view.MovieGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 超级大乐透
 */
public class LotteryDLTActivity extends InitHeaderActivity implements View.OnClickListener{

	private MovieGridView frontGrid;  //前区
	private MovieGridView backGrid;   //后区
	private TextView reduceView;  //减
	private TextView increaseView; //加
	private TextView multipleView; //倍数
	private Button submitButton;  //提交
	private Button randomButton;  //机选
	/**
	 * Starts at 1 and is kept at least 1 by changeMultiple; it has no upper limit.
	 */
	private int multiple=1;        //倍数数量
	
    /**
     * Key is the grid position (0 to 34) and value the label text such as "01"; the adapter keeps
     * at most 5 entries.
     */
    private HashMap<Integer, String> frontSelected=new HashMap<Integer, String>();
    /**
     * Same shape for the back grid (positions 0 to 11), with at most 2 entries.
     */
    private HashMap<Integer, String> backSelected=new HashMap<Integer, String>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_dlt);
		initHeader("超级大乐透-投注");
		rightButton.setVisibility(View.GONE);
		initViews();
	}

	private void initViews() {
		frontGrid=(MovieGridView) findViewById(R.id.qq_gridview);
		backGrid=(MovieGridView) findViewById(R.id.hq_gridview);
		reduceView=(TextView) findViewById(R.id.reduce_txt);
		increaseView=(TextView) findViewById(R.id.increase_txt);
		multipleView=(TextView) findViewById(R.id.multiple_txt);
		submitButton=(Button) findViewById(R.id.submit_btn);
		randomButton=(Button) findViewById(R.id.random_btn);
		
		reduceView.setOnClickListener(this);
		increaseView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		randomButton.setOnClickListener(this);
		
		setupGrids();
	}

	private void setupGrids() {
		frontGrid.setAdapter(new FrontBallAdapter());
		backGrid.setAdapter(new BackBallAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reduce_txt:  //减少倍数
				changeMultiple(false);
				break;
			case R.id.increase_txt:  //增加倍数
				changeMultiple(true);
				break;
			case R.id.submit_btn: //提交订单
				submitSelection();
				break;
			case R.id.random_btn: //机选
				new LotteryDialog(this,multiple, new LotteryDialog.OnMultipleSelectListener() {
					@Override
					public void onSelected(int result) {
						int[] qqData=TextUtil.randomNumbers(36, 5, false, false);
						int[] hqData=TextUtil.randomNumbers(13, 2, false, false);
						
						int[] qqResult = TextUtil.sort(qqData, true);
						int[] hqResult = TextUtil.sort(hqData, true);
						// A null from TextUtil.sort ends the pick without opening the order screen
						// or showing a message.
						if(null==qqResult || null==hqResult){
							return;
						}
						StringBuilder builder=new StringBuilder();
						for (int i = 0; i < qqResult.length; i++) {
							builder.append(" "+TextUtil.formatWithZeros(qqResult[i], 2));
						}
						for (int i = 0; i < hqResult.length; i++) {
							builder.append(" "+TextUtil.formatWithZeros(hqResult[i], 2));
						}
						
						Intent intent=new Intent(LotteryDLTActivity.this,LotteryAccountActivity.class);
						intent.putExtra("lottery_type", 0);   //彩票类型
						intent.putExtra("lottery_code", builder.toString());  //彩票号码
						intent.putExtra("lottery_multiple",result);             //彩票倍数
						startActivity(intent);
						finish();
					}
				}).display();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 提交用户选择的彩票数据
	 */
	private void submitSelection(){
		// The adapters cap the maps at 5 and 2, so passing this check means exactly 5 front and 2
		// back numbers.
		if(frontSelected.size()<5 || backSelected.size()<2){
			Toast.makeText(LotteryDLTActivity.this, "你选择的彩票号码数不符合要求！", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		Set<Integer> frontKeys=frontSelected.keySet();
		Iterator<Integer> keyIterator=frontKeys.iterator();
		
		// HashMap iteration order is unspecified, so values are collected unordered and only
		// ordered afterwards by TextUtil.sort.
		int[] qqData=new int[frontSelected.size()];
		int qIndex=0;
		while(keyIterator.hasNext()){
			int key=keyIterator.next();
			qqData[qIndex]=Integer.parseInt(frontSelected.get(key));
		    qIndex++;
		}
		
		int[] hqData=new int[backSelected.size()];
		keyIterator=backSelected.keySet().iterator();
		
		qIndex=0;
		while(keyIterator.hasNext()){
			int key=keyIterator.next();
			hqData[qIndex]=Integer.parseInt(backSelected.get(key));
		    qIndex++;
		}
		
		int[] qqResult = TextUtil.sort(qqData, true);
		int[] hqResult = TextUtil.sort(hqData, true);
		
		if(null==qqResult || null==hqResult){
			return;
		}
		
		// Each number gets a leading space and two digits, so 3 and 12 become " 03 12";
		// LotteryAccountActivity strips the spaces before paying.
		StringBuilder builder=new StringBuilder();
		for (int i = 0; i < qqResult.length; i++) {
			builder.append(" "+TextUtil.formatWithZeros(qqResult[i], 2));
		}
		for (int i = 0; i < hqResult.length; i++) {
			builder.append(" "+TextUtil.formatWithZeros(hqResult[i], 2));
		}
		
		Intent intent=new Intent(LotteryDLTActivity.this,LotteryAccountActivity.class);
		intent.putExtra("lottery_type", 0);   //彩票类型
		intent.putExtra("lottery_code", builder.toString());  //彩票号码
		intent.putExtra("lottery_multiple",multiple);             //彩票倍数
		startActivity(intent);
		finish();
	}

	/**
	 * @param operate true:增加倍数   false:减少倍数
	 */
	private void changeMultiple(boolean operate) {
		if (operate) {
			multiple++;
		} else {
			// Example: at 1, reducing gives 0, which is clamped back to 1; the view is refreshed
			// in both directions.
			multiple--;
			if (multiple <= 1) {
				multiple = 1;
			}
		}
		multipleView.setText(String.valueOf(multiple));
	}
	
	/**
	 * 前区选择的Adapter
	 */
	private class FrontBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 35;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, but the label and click listener are set again on each call, so
			// position always belongs to the row being bound.
			convertView=null==convertView?getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null):convertView;
			final TextView ballText=(TextView) convertView.findViewById(R.id.ball_item_txt);
			ballText.setText(TextUtil.formatWithZeros(position+1, 2));
			ballText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// At the cap only deselecting is allowed; below it, a click toggles the ball
					// between selected (red) and unselected (gray).
					if (frontSelected.size() >= 5) {
						if (frontSelected.containsKey(position)) {
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							frontSelected.remove(position);
						} else {
							Toast.makeText(LotteryDLTActivity.this, "前区最多选择5个号码!", Toast.LENGTH_SHORT).show();
						}
						
					} else {
						if (frontSelected.containsKey(position)) {
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							frontSelected.remove(position);
						} else {
							ballText.setBackgroundResource(R.drawable.red_round_img);
							// Stores the shown text; for example, position 4 stores "05", which
							// submitSelection parses back to 5.
							frontSelected.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * 后区球号码的适配器
	 */
	private class BackBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView=null==convertView?getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null):convertView;
			final TextView ballText=(TextView) convertView.findViewById(R.id.ball_item_txt);
			ballText.setText(TextUtil.formatWithZeros(position+1, 2));
			ballText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same toggle rule as the front grid, with a cap of 2 and picks marked blue.
					if (backSelected.size() >= 2) {
						if (backSelected.containsKey(position)) {
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							backSelected.remove(position);
						} else {
							Toast.makeText(LotteryDLTActivity.this, "后区最多选择2个号码!", Toast.LENGTH_SHORT).show();
						}
						
					} else {
						if (backSelected.containsKey(position)) {
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							backSelected.remove(position);
						} else {
							ballText.setBackgroundResource(R.drawable.blue_round_img);
							backSelected.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
		
	}
}
