/*
 * Builds a bet of seven digits, one per position, and hands it to LotteryAccountActivity. Each of
 * the seven grid views gets an adapter of ten balls. Its click handler toggles at most one digit
 * into that position's map. submit() checks that every map has a digit, joins the digits in
 * position order into a space-led string, and starts the account screen with the code, a fixed
 * type of 1 and the current multiple. The random button instead opens LotteryDialog, whose
 * callback builds the same extras from generated numbers. Both paths call finish(), so the picks
 * are not kept once a bet is sent.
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

public class LotteryQXCActivity extends InitHeaderActivity implements
		View.OnClickListener {

	/**
	 * One grid per digit position, first to seventh; initAdapters binds each to the adapter of the
	 * same ordinal, which writes to the map of that ordinal.
	 */
	private MovieGridView firstGridView, secondGridView, thirdGridView,
			fourthGridView, fifthGridView, sixthGridView, seventhGridView;
	/**
	 * reduceTxt and increaseTxt act as buttons that call changeMultiple; multipleTxt only displays
	 * the current value.
	 */
	private TextView reduceTxt, increaseTxt, multipleTxt;
	private Button submitBtn, randomBtn;

	/**
	 * Bet multiple sent as lottery_multiple; changeMultiple keeps it at 1 or more, and it also
	 * seeds the random-bet dialog.
	 */
	private int multiple = 1;

	/**
	 * Key is the grid position (0-9); value is the ball's label ("0"-"9"), which is what gets
	 * submitted. The click handlers keep at most one entry per map.
	 */
	private HashMap<Integer, String> firstBalls = new HashMap<Integer, String>();
	private HashMap<Integer, String> secondBalls = new HashMap<Integer, String>();
	private HashMap<Integer, String> thirdBalls = new HashMap<Integer, String>();
	private HashMap<Integer, String> fourthBalls = new HashMap<Integer, String>();
	private HashMap<Integer, String> fifthBalls = new HashMap<Integer, String>();
	private HashMap<Integer, String> sixthBalls = new HashMap<Integer, String>();
	private HashMap<Integer, String> seventhBalls = new HashMap<Integer, String>();

	/**
	 * setContentView must run before initViews, because findViewById returns null until the layout
	 * is inflated. rightButton comes from InitHeaderActivity and is hidden because this screen
	 * does not use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_qxc);
		initHeader("七星彩-投注");

		rightButton.setVisibility(View.GONE);
		initViews();
	}

	/**
	 * Looks up the views, routes the four controls to onClick, then attaches adapters; the grids
	 * must be found first, since initAdapters calls setAdapter on them.
	 */
	private void initViews() {
		firstGridView = (MovieGridView) findViewById(R.id.first_gridview);
		secondGridView = (MovieGridView) findViewById(R.id.second_gridview);
		thirdGridView = (MovieGridView) findViewById(R.id.third_gridview);
		fourthGridView = (MovieGridView) findViewById(R.id.fourth_gridview);
		fifthGridView = (MovieGridView) findViewById(R.id.fifth_gridview);
		sixthGridView = (MovieGridView) findViewById(R.id.sixth_gridview);
		seventhGridView = (MovieGridView) findViewById(R.id.seventh_gridview);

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

	private void initAdapters() {
		firstGridView.setAdapter(new FirstBallAdapter());
		secondGridView.setAdapter(new SecondBallAdapter());
		thirdGridView.setAdapter(new ThirdBallAdapter());
		fourthGridView.setAdapter(new FourthBallAdapter());
		fifthGridView.setAdapter(new FifthBallAdapter());
		sixthGridView.setAdapter(new SixthBallAdapter());
		seventhGridView.setAdapter(new SeventhBallAdapter());
	}

	/**
	 * Dispatches by view id; only the four controls registered in initViews reach here, as the
	 * ball views have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reduce_txt:
			changeMultiple(false);
			break;
		case R.id.increase_txt:
			changeMultiple(true);
			break;
		case R.id.submit_btn:
			submit();
			break;
		case R.id.random_btn:
			// let the user pick a multiple, then bet on seven random digits
			LotteryDialog lotteryDialog = new LotteryDialog(this, multiple,
					new LotteryDialog.OnMultipleSelectListener() {

						// The multiple parameter shadows the field, so the intent carries the
						// value picked in the dialog, while the field and multipleTxt are left
						// unchanged.
						@Override
						public void onSelected(int multiple) {
							int[] nums = TextUtil.randomNumbers(10, 7, true, true);
							// If the array is null or empty nothing happens: the callback returns
							// and this activity stays open.
							if (nums != null && nums.length > 0) {
								StringBuilder nums_code = new StringBuilder();
								// Each number gets a leading space, as in submit(), so an array
								// {4, 0, 9} becomes " 4 0 9".
								for (int i = 0; i < nums.length; i++) {
									nums_code.append(" " + nums[i]);
								}
								// LotteryQXCActivity.this is needed because inside the listener
								// plain this is the anonymous callback, not a Context.
								Intent accountIntent = new Intent(
										LotteryQXCActivity.this,
										LotteryAccountActivity.class);
								accountIntent.putExtra("lottery_type", 1);
								accountIntent.putExtra("lottery_code",
										nums_code.toString());
								accountIntent.putExtra("lottery_multiple",
										multiple);
								startActivity(accountIntent);
								// Closes this screen so that going back from the account screen
								// does not return to the old picks.
								finish();
							}
						}
					});
			// display() only shows the dialog; no intent is built until LotteryDialog calls
			// onSelected.
			lotteryDialog.display();
			break;
		default:
			break;
		}
	}

	/**
	 * Requires a digit in each of the seven maps; since each map holds at most one, this means
	 * exactly one digit per position. Otherwise a toast is shown and nothing is sent.
	 */
	private void submit() {
		if (firstBalls.size() < 1 || secondBalls.size() < 1
				|| thirdBalls.size() < 1 || fourthBalls.size() < 1
				|| fifthBalls.size() < 1 || sixthBalls.size() < 1
				|| seventhBalls.size() < 1) {
			Toast.makeText(this, "你选择的彩票号码数不符合要求！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Maps are read in position order, first to seventh, and each holds one entry, so HashMap
		// iteration order does not matter; picks 1 to 7 give " 1 2 3 4 5 6 7", with a leading
		// space before the first digit.
		StringBuilder selecteds = new StringBuilder();
		for (Integer firstBall : firstBalls.keySet()) {
			selecteds.append(" " + firstBalls.get(firstBall));
		}
		for (Integer secondBall : secondBalls.keySet()) {
			selecteds.append(" " + secondBalls.get(secondBall));
		}
		for (Integer thirdBall : thirdBalls.keySet()) {
			selecteds.append(" " + thirdBalls.get(thirdBall));
		}
		for (Integer fourthBall : fourthBalls.keySet()) {
			selecteds.append(" " + fourthBalls.get(fourthBall));
		}
		for (Integer fifthBall : fifthBalls.keySet()) {
			selecteds.append(" " + fifthBalls.get(fifthBall));
		}
		for (Integer sixthBall : sixthBalls.keySet()) {
			selecteds.append(" " + sixthBalls.get(sixthBall));
		}
		for (Integer seventhBall : seventhBalls.keySet()) {
			selecteds.append(" " + seventhBalls.get(seventhBall));
		}

		// Same three extras as the random path; finish() then discards the current picks.
		Intent lotteryIntent = new Intent(this, LotteryAccountActivity.class);
		lotteryIntent.putExtra("lottery_type", 1);
		lotteryIntent.putExtra("lottery_code", selecteds.toString());
		lotteryIntent.putExtra("lottery_multiple", multiple);
		startActivity(lotteryIntent);
		finish();
	}

	/**
	 * Increment has no upper bound; decrement floors at 1, so 3 becomes 2, and 1 becomes 0, which
	 * is reset to 1. The label is rewritten on every call, even when the value did not change.
	 */
	private void changeMultiple(boolean increase) {
		if (increase) {
			multiple++;
		} else {
			multiple--;
			if (multiple <= 1) {
				multiple = 1;
			}
		}
		multipleTxt.setText(String.valueOf(multiple));
	}

	/**
	 * Ten balls for position one, labelled by position (0-9). The other six adapters repeat this
	 * logic for their own map and toast.
	 */
	private class FirstBallAdapter extends BaseAdapter {

		/**
		 * Fixed at ten, one ball per digit; getItem and getItemId both return the position itself.
		 */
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

		/**
		 * Reuses convertView when given and inflates the ball layout only when it is null. Label
		 * and listener are set on every call, so a recycled view is rebound to the position it now
		 * shows; the listener captures that position and this ballTxt.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			// The label equals the index, so position 7 shows "7", and the map key and the stored
			// label name the same digit.
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the position already has a digit, only a click on that same ball does
					// anything: it turns grey and is removed, and any other ball shows a toast.
					// With an empty map, the clicked ball turns red and its label is stored, so
					// picking 5 then 8 leaves {5="5"} and shows a toast on 8.
					if (firstBalls.size() >= 1) {
						if (firstBalls.containsKey(position)) {
							// The background drawable is the only visible selection mark, so it is
							// changed together with the map to keep the two in step.
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							firstBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第一位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (firstBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							firstBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							// Stores the label text, so the submitted digit is the one shown on
							// the ball.
							firstBalls.put(position, ballTxt.getText()
									.toString());
						}
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Writes to secondBalls; a change to the toggle rule has to be copied into all seven adapters,
	 * since each one carries its own copy of it.
	 */
	private class SecondBallAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (secondBalls.size() >= 1) {
						if (secondBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							secondBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第二位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (secondBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							secondBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							secondBalls.put(position, ballTxt.getText()
									.toString());
						}
					}
				}
			});
			return convertView;
		}

	}

	private class ThirdBallAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (thirdBalls.size() >= 1) {
						if (thirdBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							thirdBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第三位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (thirdBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							thirdBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							thirdBalls
									.put(position, ballTxt.getText().toString());
						}
					}
				}
			});
			return convertView;
		}

	}

	private class FourthBallAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (fourthBalls.size() >= 1) {
						if (fourthBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							fourthBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第四位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (fourthBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							fourthBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							fourthBalls.put(position, ballTxt.getText()
									.toString());
						}
					}
				}
			});
			return convertView;
		}

	}

	private class FifthBallAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (fifthBalls.size() >= 1) {
						if (fifthBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							fifthBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第五位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (fifthBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							fifthBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							fifthBalls
									.put(position, ballTxt.getText().toString());
						}
					}
				}
			});
			return convertView;
		}

	}

	private class SixthBallAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sixthBalls.size() >= 1) {
						if (sixthBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							sixthBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第六位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (sixthBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							sixthBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							sixthBalls
									.put(position, ballTxt.getText().toString());
						}
					}
				}
			});
			return convertView;
		}

	}

	private class SeventhBallAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.layout_lottery_ball_item, null);
			}
			final TextView ballTxt = (TextView) convertView
					.findViewById(R.id.ball_item_txt);
			ballTxt.setText(String.valueOf(position));

			ballTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (seventhBalls.size() >= 1) {
						if (seventhBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							seventhBalls.remove(position);
						} else {
							Toast.makeText(LotteryQXCActivity.this, "第七位最多选择1个号码!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (seventhBalls.containsKey(position)) {
							ballTxt.setBackgroundResource(R.drawable.gray_round_img);
							seventhBalls.remove(position);
						} else {
							ballTxt.setBackgroundResource(R.drawable.red_round_img);
							seventhBalls.put(position, ballTxt.getText()
									.toString());
						}
					}
				}
			});
			return convertView;
		}

	}

}
