/*
 * Lets the user pick one ball from 0 to 9 in each of five position grids, set a bet multiple, and
 * hand the result to LotteryAccountActivity. onCreate inflates the layout, initViews wires the
 * minus, plus, submit and random controls to onClick, and initAdapters gives each grid its own
 * ten-ball adapter. Each adapter's tap handler records its pick in that position's map, and
 * submitSelection reads all five maps in order, myriabit through unit, to build a space-separated
 * code string. The random button instead asks LotteryDialog for a multiple and sends numbers from
 * TextUtil.randomNumbers; both paths send lottery type 3 and then finish this activity.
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

public class LotteryPL5Activity extends InitHeaderActivity implements View.OnClickListener{
	private MovieGridView myriabitGridView;// 万位
	private MovieGridView kilobitGridView;// 千位
	private MovieGridView hundredsGridView;// 百位
	private MovieGridView decadeGridView;// 十位
	private MovieGridView unitGridView;// 个位
	
	/**
	 * Tapping reduceTxt or increaseTxt changes the multiple by one, and multipleTxt shows the
	 * value after each change.
	 */
	private TextView reduceTxt;
	private TextView multipleTxt;
	private TextView increaseTxt;
	
	private Button submitBtn;
	private Button randomBtn;
	
	
	
	/**
	 * Stays at 1 or more because changeMultiple clamps it; submitSelection sends it as the
	 * lottery_multiple extra, and the random button passes it to LotteryDialog.
	 */
	private int multiple = 1;// 投注倍数

	/**
	 * Each map is keyed by the ball's 0-based grid position and holds that ball's label text; the
	 * tap handlers allow at most one entry per map, so a complete selection is five single-entry
	 * maps.
	 */
	private HashMap<Integer, String> myriabitNumbers = new HashMap<Integer, String>();// 各位已选号码
	private HashMap<Integer, String> kilobitNumbers = new HashMap<Integer, String>();
	private HashMap<Integer, String> hundredsNumbers = new HashMap<Integer, String>();
	private HashMap<Integer, String> decadeNumbers = new HashMap<Integer, String>();
	private HashMap<Integer, String> unitNumbers = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_pl5);
		initHeader("排列五-投注");
		// rightButton comes from InitHeaderActivity; it is hidden because this screen gives it no
		// click handler.
		rightButton.setVisibility(View.GONE);
		
		// initViews must run after setContentView, since it looks up every view by id in the
		// inflated layout.
		initViews();
	}
	
	private void initViews(){
		myriabitGridView = (MovieGridView) this.findViewById(R.id.myriabit_gridview);
		kilobitGridView = (MovieGridView) this.findViewById(R.id.kilobit_gridview);
		hundredsGridView = (MovieGridView) this.findViewById(R.id.hundreds_gridview);
		decadeGridView = (MovieGridView) this.findViewById(R.id.decade_gridview);
		unitGridView = (MovieGridView) this.findViewById(R.id.unit_gridview);
		
		reduceTxt = (TextView) this.findViewById(R.id.reduce_txt);
		increaseTxt = (TextView) this.findViewById(R.id.increase_txt);
		multipleTxt = (TextView) this.findViewById(R.id.multiple_txt);
		
		submitBtn = (Button) this.findViewById(R.id.submit_btn);
		randomBtn = (Button) this.findViewById(R.id.random_btn);
		
		reduceTxt.setOnClickListener(this);
		increaseTxt.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		randomBtn.setOnClickListener(this);
		
		this.initAdapters();
	}
	
	private void initAdapters(){
		// Each grid needs its own adapter class because each one's tap handler writes into a
		// different position map.
		this.myriabitGridView.setAdapter(new MyriabitBallAdapter());
		this.kilobitGridView.setAdapter(new KilobitBallAdapter());
		this.hundredsGridView.setAdapter(new HundredsBallAdapter());
		this.decadeGridView.setAdapter(new DecadeBallAdapter());
		this.unitGridView.setAdapter(new UnitBallAdapter());
	}
	
	@Override
	public void onClick(View v) {
		// Only the four controls registered in initViews reach this switch; ball taps use the
		// listeners set in the adapters.
		switch(v.getId()){
		case R.id.reduce_txt:
			changeMultiple(false);
			break;
		case R.id.increase_txt:
			changeMultiple(true);
			break;
		case R.id.submit_btn:
			submitSelection();
			break;
		case R.id.random_btn:
			// The callback's own multiple parameter shadows the field, so the multiple sent is the
			// value the dialog reports, not this.multiple.
			new LotteryDialog(LotteryPL5Activity.this, multiple, new LotteryDialog.OnMultipleSelectListener() {
				@Override
				public void onSelected(int multiple) {
					// The random code does not touch the five position maps; each number gets a
					// leading space, so 3, 0, 7, 5, 1 becomes " 3 0 7 5 1".
					int[] codes = TextUtil.randomNumbers(10, 5, true, true);
					// If randomNumbers returns null or an empty array, nothing is sent and this
					// activity stays open.
					if(codes != null && codes.length > 0){
						StringBuilder sb = new StringBuilder("");
						for(int i = 0 ; i < codes.length; i++){
							sb.append(" " + codes[i]);
						}
						Intent intent = new Intent(LotteryPL5Activity.this, LotteryAccountActivity.class);
						intent.putExtra("lottery_type", 3);
						intent.putExtra("lottery_code", sb.toString());
						intent.putExtra("lottery_multiple", multiple);
						startActivity(intent);
						// Finishing after startActivity removes this screen from the back stack,
						// so leaving the account screen does not return to the picker.
						LotteryPL5Activity.this.finish();
					}
				}
				
			}).display();
			break;
		}
	}
	
	/**
	 * 提交用户所选择的号码
	 */
	private void submitSelection(){
		// Every position needs a pick; if any map is empty, only the toast is shown and no intent
		// is sent.
		if(myriabitNumbers.size() >= 1 && kilobitNumbers.size() >= 1 && hundredsNumbers.size() >= 1
				&& decadeNumbers.size() >= 1 && unitNumbers.size() >= 1){
			// Each map holds one entry, so each loop appends exactly one value. Picks 1, 2, 3, 4,
			// 5 give " 1 2 3 4 5", the same shape as the random path.
			StringBuilder sb = new StringBuilder("");
			Set<Integer> set = myriabitNumbers.keySet();
			for(Iterator<?> it = set.iterator(); it.hasNext();){
				sb.append(" " + (String)myriabitNumbers.get((Integer)it.next()));
			}
			set = kilobitNumbers.keySet();
			for(Iterator<?> it = set.iterator(); it.hasNext();){
				sb.append(" " + (String)kilobitNumbers.get((Integer)it.next()));
			}
			set = hundredsNumbers.keySet();
			for(Iterator<?> it = set.iterator(); it.hasNext();){
				sb.append(" " + (String)hundredsNumbers.get((Integer)it.next()));
			}
			set = decadeNumbers.keySet();
			for(Iterator<?> it = set.iterator(); it.hasNext();){
				sb.append(" " + (String)decadeNumbers.get((Integer)it.next()));
			}
			set = unitNumbers.keySet();
			for(Iterator<?> it = set.iterator(); it.hasNext();){
				sb.append(" " + (String)unitNumbers.get((Integer)it.next()));
			}
			Intent intent = new Intent(LotteryPL5Activity.this, LotteryAccountActivity.class);
			intent.putExtra("lottery_type", 3);
			intent.putExtra("lottery_code", sb.toString());
			intent.putExtra("lottery_multiple", multiple);
			startActivity(intent);
			LotteryPL5Activity.this.finish();
			
		}else{
			Toast.makeText(LotteryPL5Activity.this, "你选择的彩票号码数不符合要求！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 倍数加减
	 * @param isIncrease true，增加；false,减少
	 */
	private void changeMultiple(boolean isIncrease){
		// Increments have no upper bound here; only the lower bound is enforced.
		if(isIncrease){
			this.multiple = this.multiple + 1;
		}else{
			this.multiple = this.multiple - 1;
			// From 1, a reduce tap gives 0, which is reset to 1, so the multiple never reaches
			// zero or below.
			if(this.multiple <= 1){
				this.multiple = 1;
			}
		}
		this.multipleTxt.setText(String.valueOf(this.multiple));
	}
	
	/**
	 * 万位球适配器
	 */
	private class MyriabitBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Fixed at ten balls; getItem and getItemId both return the position itself.
			return 10;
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
			// A recycled convertView is reused as is; its label and click listener are set again
			// below for the new position.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballText = (TextView) convertView.findViewById(R.id.ball_item_txt);
			// There are ten balls, labelled 0 to 9 from positions 0 to 9.
			ballText.setText(String.valueOf(position));
			ballText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When this position already has a pick, a tap only deselects that same ball;
					// a tap on any other ball shows the one-number toast and changes nothing.
					if(myriabitNumbers.size() >= 1){
						if(myriabitNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							myriabitNumbers.remove(position);
						}else{
							Toast.makeText(LotteryPL5Activity.this, "万位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						// With no pick yet, the tap turns the ball red and records it as this
						// position's only selection.
						if(myriabitNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							myriabitNumbers.remove(position);
						}else{
							ballText.setBackgroundResource(R.drawable.red_round_img);
							// Keyed by the 0-based position, but the stored value is the label
							// text. Tapping the third ball stores 2 -> "2".
							myriabitNumbers.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * 千位球适配器
	 */
	private class KilobitBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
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
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballText = (TextView) convertView.findViewById(R.id.ball_item_txt);
			ballText.setText(String.valueOf(position));
			ballText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The one-pick rule is per position: a full kilobitNumbers blocks only this
					// grid, not the others.
					if(kilobitNumbers.size() >= 1){
						if(kilobitNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							kilobitNumbers.remove(position);
						}else{
							Toast.makeText(LotteryPL5Activity.this, "千位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(kilobitNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							kilobitNumbers.remove(position);
						}else{
							ballText.setBackgroundResource(R.drawable.red_round_img);
							// The stored value is the label text, which submitSelection later
							// appends unchanged.
							kilobitNumbers.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * 百位球适配器
	 */
	private class HundredsBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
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
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballText = (TextView) convertView.findViewById(R.id.ball_item_txt);
			ballText.setText(String.valueOf(position));
			ballText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deselecting turns the ball gray and removes its entry, so hundredsNumbers is
					// empty again and the next tap can select any ball.
					if(hundredsNumbers.size() >= 1){
						if(hundredsNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							hundredsNumbers.remove(position);
						}else{
							Toast.makeText(LotteryPL5Activity.this, "百位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(hundredsNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							hundredsNumbers.remove(position);
						}else{
							ballText.setBackgroundResource(R.drawable.red_round_img);
							hundredsNumbers.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * 十位球适配器
	 */
	private class DecadeBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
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
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballText = (TextView) convertView.findViewById(R.id.ball_item_txt);
			ballText.setText(String.valueOf(position));
			ballText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice depends only on the map's size and key, so repeated taps on one
					// ball alternate between selecting and deselecting it.
					if(decadeNumbers.size() >= 1){
						if(decadeNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							decadeNumbers.remove(position);
						}else{
							Toast.makeText(LotteryPL5Activity.this, "十位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(decadeNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							decadeNumbers.remove(position);
						}else{
							ballText.setBackgroundResource(R.drawable.red_round_img);
							// Tapping the eighth ball stores key 7 with value "7", and
							// submitSelection emits " 7" in the fourth slot of the code.
							decadeNumbers.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * 个位球适配器
	 */
	private class UnitBallAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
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
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballText = (TextView) convertView.findViewById(R.id.ball_item_txt);
			ballText.setText(String.valueOf(position));
			ballText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// unitNumbers is the last map submitSelection reads, so its pick ends the code
					// string.
					if(unitNumbers.size() >= 1){
						if(unitNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							unitNumbers.remove(position);
						}else{
							Toast.makeText(LotteryPL5Activity.this, "个位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(unitNumbers.containsKey(position)){
							ballText.setBackgroundResource(R.drawable.gray_round_img);
							unitNumbers.remove(position);
						}else{
							ballText.setBackgroundResource(R.drawable.red_round_img);
							// Only once all five maps hold an entry does submitSelection send the
							// intent instead of the toast.
							unitNumbers.put(position, ballText.getText().toString());
						}
					}
				}
			});
			return convertView;
		}
	}
}
