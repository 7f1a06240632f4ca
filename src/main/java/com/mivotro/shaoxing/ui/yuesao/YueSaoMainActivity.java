/*
 * Lets the user pick a grade and a year, month and day from four spinners, then opens
 * YueSaoListActivity with the chosen values as string extras. Every spinner reports to
 * onItemSelected, which stores its position in a matching field. onClick reads those positions
 * back when the search button is pressed. Position 0 is always sent as an empty string, so the
 * list screen gets no value for that filter.
 */
package com.mivotro.shaoxing.ui.yuesao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

/**
 * 月嫂预约 主界面
 */
public class YueSaoMainActivity extends InitHeaderActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * These option arrays are shared by all instances. Slot 0 holds the placeholder entry, so the
	 * real value at position p is array[p].
	 */
	protected static String[] years;
	protected static String[] months;
	protected static String[] days;
	static {
		years = new String[] { "请选择", "2012", "2013", "2014", "2015", "2016" };
		months = new String[] { "请选择", "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "10", "11", "12" };
		days = new String[] { "请选择", "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
				"19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
				"29", "30", "31" };
	}
	private Spinner yearSpinner;
	private Spinner monthSpinner;
	private Spinner gradeSpinner;
	private Spinner daySpinner = null;
	private Button searchButton = null;
	/**
	 * These hold the last selected index of each spinner. Each starts at 0 until a selection
	 * callback arrives.
	 */
	private int gradePosition;
	private int yearPosition;
	private int monthPosition;
	/**
	 * These are the grade labels for the grade spinner. Entry 0 is the all-grades entry, not a
	 * real grade, and onClick sends it as an empty string, the same way it sends the placeholders.
	 */
	private String[] grades = new String[] { "全部",
			"特护师一级",
			"特护师级",
			"品牌一级",
			"品牌级",
			"特优级",
			"特级",
			"高级",
			"中级",
			"初级"
	};
	private int dayPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yuesao_main);
		initHeader("月嫂预约");
		rightButton.setVisibility(Button.GONE);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			Intent searchIntent = new Intent(this, YueSaoListActivity.class);
			// Each extra is the label at the stored position, or "" when the position is 0. For
			// example, year position 3 sends "2014", while leaving the year spinner on its first
			// entry sends "".
			searchIntent.putExtra("grade", this.gradePosition > 0 ? grades[gradePosition]
					: "");
			searchIntent.putExtra("year", this.yearPosition > 0 ? years[yearPosition]
					: "");
			searchIntent.putExtra("month", this.monthPosition > 0 ? months[monthPosition]
					: "");
			searchIntent.putExtra("day", this.dayPosition > 0 ? days[dayPosition]
					: "");
			startActivity(searchIntent);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves all four spinners, so the source is found by comparing it with the
		// stored references. A callback from any other view changes nothing.
		if (parent == this.gradeSpinner) {
			this.gradePosition = position;
		} else if (parent == this.yearSpinner) {
			this.yearPosition = position;
		} else if (parent == this.monthSpinner) {
			this.monthPosition = position;
		} else if (parent == this.daySpinner) {
			this.dayPosition = position;
		}
	}

	/**
	 * Falls back to position 0, which onClick then sends as an empty string for that field.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (parent == this.gradeSpinner) {
			this.gradePosition = 0;
		} else if (parent == this.yearSpinner) {
			this.yearPosition = 0;
		} else if (parent == this.monthSpinner) {
			this.monthPosition = 0;
		} else if (parent == this.daySpinner) {
			this.dayPosition = 0;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// These references must be set before the adapters and listeners below. onClick and
		// onItemSelected compare against these same objects.
		this.gradeSpinner = (Spinner) this.findViewById(R.id.grade_spinner);
		this.yearSpinner = (Spinner) this.findViewById(R.id.year_spinner);
		this.monthSpinner = (Spinner) this.findViewById(R.id.month_spinner);
		this.daySpinner = (Spinner) this.findViewById(R.id.day_spinner);
		this.searchButton = (Button) this.findViewById(R.id.search_btn);
		this.searchButton.setOnClickListener(this);

		ArrayAdapter<String> gradeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.grades);
		gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.years);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.months);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.days);
		dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		this.gradeSpinner.setAdapter(gradeAdapter);
		this.yearSpinner.setAdapter(yearAdapter);
		this.monthSpinner.setAdapter(monthAdapter);
		this.daySpinner.setAdapter(dayAdapter);

		// Listeners are attached after the adapters. Their callbacks keep the position fields in
		// step with what each spinner shows.
		this.gradeSpinner.setOnItemSelectedListener(this);
		this.yearSpinner.setOnItemSelectedListener(this);
		this.monthSpinner.setOnItemSelectedListener(this);
		this.daySpinner.setOnItemSelectedListener(this);

	}
}
