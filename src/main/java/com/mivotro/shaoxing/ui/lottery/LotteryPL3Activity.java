/*
 * Bet entry screen for a three-digit pick, one digit each for hundreds, tens and units from three
 * grids of 0 to 9. Each grid's adapter toggles a digit in its own map, allowing at most one pick
 * per column, and a stepper changes the bet multiple. Submitting, or accepting a random pick
 * through LotteryDialog, builds a space-led code string. It then opens LotteryAccountActivity with
 * lottery type 2, the code and the multiple, and closes this screen.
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

public class LotteryPL3Activity extends InitHeaderActivity implements View.OnClickListener{

	private MovieGridView hundredsGrid,decadeGrid,unitGrid;
	private TextView reduceTxt,increaseTxt,multipleTxt;
	private Button submitBtn,randomBtn;
	
	/**
	 * Bet multiple shown in multipleTxt; decrementing stops at 1, and incrementing has no upper
	 * limit in this class.
	 */
	private int multiple = 1;
	/**
	 * Each map holds one column's chosen digit, keyed by grid position with the digit text as
	 * value; the click handlers keep every map at zero or one entry.
	 */
	private HashMap<Integer, String> hundredsSelected = new HashMap<Integer, String>();
	private HashMap<Integer, String> decadeSelected = new HashMap<Integer, String>();
	private HashMap<Integer, String> unitSelected = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_pl3);
		initHeader("排列三-投注");
		rightButton.setVisibility(View.GONE);
		initViews();
	}
	
	private void initViews(){
		hundredsGrid = (MovieGridView) findViewById(R.id.hundreds_gridview);
		decadeGrid = (MovieGridView) findViewById(R.id.decade_gridview);
		unitGrid = (MovieGridView) findViewById(R.id.unit_gridview);
		reduceTxt = (TextView) findViewById(R.id.reduce_txt);
		increaseTxt = (TextView) findViewById(R.id.increase_txt);
		multipleTxt = (TextView) findViewById(R.id.multiple_txt);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		randomBtn = (Button) findViewById(R.id.random_btn);
		reduceTxt.setOnClickListener(this);
		increaseTxt.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		randomBtn.setOnClickListener(this);
		initAdapters();
	}
	
	private void initAdapters(){
		hundredsGrid.setAdapter(new HundredsBallAdapter());
		decadeGrid.setAdapter(new TensBallAdapter());
		unitGrid.setAdapter(new UnitsBallAdapter());
	}
 
	@Override
	public void onClick(View view) {
		switch(view.getId()){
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
			// The dialog starts from the current multiple and reports the chosen one back; the
			// callback's multiple parameter shadows the field, so the dialog's value is sent and
			// the stepper is left unchanged.
			new LotteryDialog(this, multiple, new LotteryDialog.OnMultipleSelectListener() {
				
				@Override
				public void onSelected(int multiple) {
					// Nothing is sent when randomNumbers returns null or an empty array; otherwise
					// each value is appended after a space, so 4, 0, 9 gives " 4 0 9".
					int randCodes[] = TextUtil.randomNumbers(10, 3, true, true);
					if(null != randCodes && randCodes.length>0){
						StringBuilder builder = new StringBuilder();
						for(int i=0; i<randCodes.length; i++){
							builder.append(" "+randCodes[i]);
						}
						Intent intent = new Intent(LotteryPL3Activity.this, LotteryAccountActivity.class);
						intent.putExtra("lottery_type", 2);
						intent.putExtra("lottery_code", builder.toString());
						intent.putExtra("lottery_multiple", multiple);
						startActivity(intent);
						// Closing this screen means backing out of the account screen does not
						// return here.
						finish();
					}
				}
			}).display();
			break;
		}
	}
	
	private void submitSelection(){
		// All three columns need a pick, and since each map holds at most one entry this means
		// exactly one digit per column.
		if(hundredsSelected.size()>=1&&decadeSelected.size()>=1&&unitSelected.size()>=1){
			// Columns are appended in fixed order hundreds, tens, units, each value after a space,
			// so picks 3, 0 and 7 give " 3 0 7".
			StringBuilder builder = new StringBuilder();
			Iterator<Integer> hundredsIterator = hundredsSelected.keySet().iterator();
			while(hundredsIterator.hasNext()){
				builder.append(" "+hundredsSelected.get(hundredsIterator.next()));
			}
			Iterator<Integer> decadeIterator = decadeSelected.keySet().iterator();
			while(decadeIterator.hasNext()){
				builder.append(" "+decadeSelected.get(decadeIterator.next()));
			}
			Iterator<Integer> unitIterator = unitSelected.keySet().iterator();
			while(unitIterator.hasNext()){
				builder.append(" "+unitSelected.get(unitIterator.next()));
			}
			Intent intent = new Intent(LotteryPL3Activity.this, LotteryAccountActivity.class);
			// Same type and extras as the random path, so LotteryAccountActivity receives one
			// format from both.
			intent.putExtra("lottery_type", 2);
			intent.putExtra("lottery_code", builder.toString());
			intent.putExtra("lottery_multiple", multiple);
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(this, "你选择的彩票号码数不符合要求！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void changeMultiple(boolean increase){
		if(increase){
			multiple ++;
		}else{
			multiple --;
			// Floors the multiple at 1, so a press while at 1 leaves it at 1.
			if(multiple <= 1){
				multiple = 1;
			}
		}
		multipleTxt.setText(String.valueOf(multiple));
	}
	
	/**
	 * Serves the ten hundreds digits; getItem returns the position, which is also the digit shown.
	 */
	private class HundredsBallAdapter extends BaseAdapter{
		
		public HundredsBallAdapter(){
		}
		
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
		public View getView(final int position, View view, ViewGroup parent) {
			if(view == null){
				// Inflated only when no recycled view is given; text and click listener are set on
				// every call, so the listener captures this row's position.
				view = LotteryPL3Activity.this.getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
               		final TextView ballTxt = (TextView) view.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));
			ballTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a digit already chosen, tapping it clears it and turns it gray, while
					// tapping any other digit only warns; with none chosen, a tap marks the ball
					// red and stores it. For example, after picking 5, tapping 2 warns and 5
					// stays, and tapping 5 again frees the column.
					if(hundredsSelected.size()>=1){
						if(hundredsSelected.containsKey(position)){
			              		ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							hundredsSelected.remove(position);
						}else{
							Toast.makeText(LotteryPL3Activity.this, "百位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(hundredsSelected.containsKey(position)){
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							hundredsSelected.remove(position);
						}else{
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							hundredsSelected.put(position, ballTxt.getText().toString());
						}
						
					}
				}
			});
			return view;
		}
		
	}
	

	/**
	 * Same one-pick toggle rules as the hundreds grid, applied to decadeSelected for the tens
	 * column.
	 */
	private class TensBallAdapter extends BaseAdapter{
		
		public TensBallAdapter(){
		}
		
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
		public View getView(final int position, View view, ViewGroup parent) {
			if(view == null){
				view = LotteryPL3Activity.this.getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
               		final TextView ballTxt = (TextView) view.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));
			ballTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(decadeSelected.size()>=1){
						if(decadeSelected.containsKey(position)){
			              		ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							decadeSelected.remove(position);
						}else{
							Toast.makeText(LotteryPL3Activity.this, "十位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(decadeSelected.containsKey(position)){
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							decadeSelected.remove(position);
						}else{
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							decadeSelected.put(position, ballTxt.getText().toString());
						}
						
					}
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Same rules again for the units column, stored in unitSelected.
	 */
	private class UnitsBallAdapter extends BaseAdapter{
		
		public UnitsBallAdapter(){
		}
		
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
		public View getView(final int position, View view, ViewGroup parent) {
			if(view == null){
				view = LotteryPL3Activity.this.getLayoutInflater().inflate(R.layout.layout_lottery_ball_item, null);
			}
               		final TextView ballTxt = (TextView) view.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));
			ballTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(unitSelected.size()>=1){
						if(unitSelected.containsKey(position)){
			              		ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							unitSelected.remove(position);
						}else{
							Toast.makeText(LotteryPL3Activity.this, "个位最多选择1个号码!", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(unitSelected.containsKey(position)){
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							unitSelected.remove(position);
						}else{
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							unitSelected.put(position, ballTxt.getText().toString());
						}
						
					}
				}
			});
			return view;
		}
		
	}
	
}
