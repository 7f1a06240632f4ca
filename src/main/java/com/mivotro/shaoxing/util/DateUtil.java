/*
 * Provides date helpers around yyyy-MM-dd strings, plus a static tip dialog. showYueyuTip builds a
 * BaseAlertDialog subclass whose setupWindow sizes the title and content through DimenUtil and
 * closes the dialog when the content layout is tapped. The date methods format, parse and compare
 * dates, and getChineseWeekday maps the full Chinese weekday name to its short form.
 */
package com.mivotro.shaoxing.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.ui.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Holds the latest tip dialog so its click listener and the error path can close it.
	 */
	private static BaseAlertDialog dialog;

	/**
	 * 显示提示对话框
	 * 
	 * @param context
	 * @param message
	 */
	public static void showYueyuTip(Context context, final String message) {

		try {
			dialog = new BaseAlertDialog(context,
					R.layout.layout_dialog_yueyutishi) {

				@Override
				public void setupWindow(Window window) {
					LinearLayout layoutContent = (LinearLayout) window
							.findViewById(R.id.tishi_layout);
					TextView title = (TextView) window
							.findViewById(R.id.title_txt);
					TextView content = (TextView) window
							.findViewById(R.id.content_txt);

					title.setTextSize(DimenUtil.scaleDensity(60));
					title.getLayoutParams().height = DimenUtil.scaleHeight(180);
					content.setTextSize(DimenUtil.scaleDensity(50));
					content.getLayoutParams().height = DimenUtil
							.scaleHeight(180);
					content.setText(message);
					layoutContent.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.hideDialog();

						}

					});
				}

			};
			dialog.showDialog();
			// Called after showDialog, this undoes the setCanceledOnTouchOutside(false) that
			// showDialog applies, so an outside touch also closes the tip.
			dialog.setCanceledOnTouchOutside(true);

		} catch (Exception e) {
			e.printStackTrace();
			dialog.hideDialog();
		}
	}

	public static String getCurrentDateTime() {
		Date d = new Date();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = s.format(d);
		return time;
	}

	/**
	 * Turns yyyy-MM-dd into the year年month月day日 form; returns an empty string if parsing fails.
	 */
	public static String formatChineseDate(String date) {
		String result = "";
		try {
			SimpleDateFormat formatInstance1 = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date tempDate = formatInstance1.parse(date);
			SimpleDateFormat formatInstance2 = new SimpleDateFormat(
					"yyyy年MM月dd日");
			result = formatInstance2.format(tempDate);
		} catch (Exception e) {

		}
		return result;
	}

	public static String getToday() {
		Date d = new Date();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		String today = s.format(d);
		return today;
	}

	public static Date parseDate(String date) {
		// The ParsePosition overload returns null instead of throwing when the text does not
		// parse.
		Date d = new SimpleDateFormat("yyyy-MM-dd").parse(date, new ParsePosition(0));
		return d;
	}
	
	public static String daysBetween(String smdate, String bdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String days="";
		try {
			Date sdate = sdf.parse(smdate);
			Date edate = sdf.parse(bdate);
			// Subtracts bdate from smdate in milliseconds and divides by 86,400,000. A start ten
			// days after the end gives 10, and the reverse order gives -10. Any parse error yields
			// an empty string.
			days= (sdate.getTime() - edate.getTime()) / (1000 * 60 * 60 * 24)+"";
		} catch (Exception e) {
			
		}
		return days;
	}
	
	public static  String getWeekday(String date) {
		Date day=parseDate(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		// Uses the default locale, so the weekday name follows the device language.
		return new SimpleDateFormat("EEEE").format(cal.getTime());
	}

	public static String getChineseWeekday(String date) {
		String weekday = "";
		// Locale.CHINA fixes the format to names like 星期一, so the comparisons below match on any
		// device; input that matches none leaves the empty string.
		String day = new SimpleDateFormat("EEEE", Locale.CHINA).format(parseDate(date));
		System.out.println(".>>>>>>>>>>>>>>>" + day);
		if ("星期日".equals(day)) {
			weekday = "周日";
		}
		if ("星期一".equals(day)) {
			weekday = "周一";
		}
		if ("星期二".equals(day)) {
			weekday = "周二";
		}
		if ("星期三".equals(day)) {
			weekday = "周三";
		}
		if ("星期四".equals(day)) {
			weekday = "周四";
		}
		if ("星期五".equals(day)) {
			weekday = "周五";
		}
		if ("星期六".equals(day)) {
			weekday = "周六";
		}
		return weekday;
	}

}
