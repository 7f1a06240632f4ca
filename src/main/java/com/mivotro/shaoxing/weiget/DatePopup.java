/*
 * Builds a bottom popup of three WheelViews whose item indexes encode the date: year index 0 is
 * FIRST_YEAR, month index 0 is January and day index 0 is the 1st. The wheels start on today, and
 * one shared listener rebuilds the day range whenever the year or month changes. The confirm
 * button dismisses the popup, then reports the zero-padded date. Construct it, then call show.
 */
package com.mivotro.shaoxing.weiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * 日期选择框：年、月、日三个滚轮，确定后以"yyyy/MM/dd"回传选中的日期
 */
public class DatePopup {

	/** 日期选中的回调 */
	public interface DateListener {
		void onDateSelected(String date);
	}

	private static final int FIRST_YEAR = 1990;

	private Activity activity;
	private PopupWindow popupWindow;
	private WheelView yearWheel, monthWheel, dayWheel;

	public DatePopup(Activity activity, final DateListener listener) {
		this.activity = activity;
		Calendar today = Calendar.getInstance();
		yearWheel = new WheelView(activity);
		yearWheel.setAdapter(new NumericWheelAdapter(FIRST_YEAR, today.get(Calendar.YEAR)));
		// The index is the year minus FIRST_YEAR, so FIRST_YEAR itself is index 0.
		yearWheel.setCurrentItem(today.get(Calendar.YEAR) - FIRST_YEAR);
		monthWheel = new WheelView(activity);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		// Calendar.MONTH is already 0-based, which matches the wheel index for months 1 to 12.
		monthWheel.setCurrentItem(today.get(Calendar.MONTH));
		dayWheel = new WheelView(activity);
		// The day adapter must exist before setCurrentItem, and updateDays reads the year and
		// month wheels, so both are set first.
		updateDays();
		dayWheel.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		// 年或月变化时，日的范围随当月天数变化
		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(monthChanged);
		monthWheel.addChangingListener(monthChanged);

		LinearLayout wheels = new LinearLayout(activity);
		wheels.setGravity(Gravity.CENTER);
		wheels.addView(yearWheel);
		wheels.addView(monthWheel);
		wheels.addView(dayWheel);
		Button sureButton = new Button(activity);
		sureButton.setText("确定");
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				listener.onDateSelected((FIRST_YEAR + yearWheel.getCurrentItem()) + "/"
						+ String.format("%02d/%02d", monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
			}
		});
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.addView(wheels);
		content.addView(sureButton);
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
	}

	private void updateDays() {
		Calendar month = Calendar.getInstance();
		month.clear();
		// The month index is 0-based like Calendar.MONTH, and clear() drops the time fields so
		// only year, month and day 1 remain; getActualMaximum then gives, for example, 29 for
		// February of a leap year.
		month.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		dayWheel.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
	}

	public void show() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
