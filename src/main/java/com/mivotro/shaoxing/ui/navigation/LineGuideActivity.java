/*
 * Collects a route destination and a travel mode (walking, bus or driving) and opens the matching
 * result screen. initViews prefills the destination from the "otherName" extra and wires four
 * buttons. onCreate then hides the header's right button and styles mode 0. The mode buttons store
 * selectedMode and restyle through selectMode. The search button checks the destination and the
 * current position, then starts WalkOrDriverDetailActivity for modes 0 and 2 or ProjectsActivity
 * for mode 1, passing the start coordinates, the destination and the mode.
 */
package com.mivotro.shaoxing.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.ShaoXingApp;

/**
 * 
 * 线路导航
 * 
 * 
 */
public class LineGuideActivity extends InitHeaderActivity implements
		View.OnClickListener {
	/**
	 * Labels indexed by the same 0 to 2 mode values as selectedMode: walking, bus and self-driving
	 * plans.
	 */
	public static String[] travelModes = { "步行方案", "公交方案", "自驾方案" };
private Intent launchIntent;

	private EditText startInput, endInput; 
	private Button onFootButton, busButton, driveButton, searchButton; 

	/**
	 * Valid values are 0, 1 and 2; the value is sent as the "currentNaigation" extra.
	 */
	private int selectedMode = 0; 

	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_line);
		initViews();
		initHeader("线路导航");
		rightButton.setVisibility(View.GONE); 
		// Styles the walking button as selected at launch to match the default selectedMode of 0.
		selectMode(selectedMode);
	}

	private void initViews() {
		launchIntent = getIntent();
		startInput = (EditText) findViewById(R.id.start_edt);
		endInput = (EditText) findViewById(R.id.end_edt);
		onFootButton = (Button) findViewById(R.id.onfoot_btn);
		busButton = (Button) findViewById(R.id.bus_btn);
		driveButton = (Button) findViewById(R.id.drive_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
endInput.setText(launchIntent.getStringExtra("otherName"));
		onFootButton.setOnClickListener(this);
		busButton.setOnClickListener(this);
		driveButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	/**
	 * Highlights one button with the blue drawable and white text and sets the other two to gray
	 * with black text. The left, middle and right drawables follow each button's position; any
	 * other mode value changes nothing.
	 */
	private void selectMode(int mode) {
		if (mode == 0) {
			onFootButton.setBackgroundResource(R.drawable.line_left_blue);
			onFootButton.setTextColor(this.getResources().getColor(
					R.color.white));
			busButton.setBackgroundResource(R.drawable.line_middle_gray);
			busButton.setTextColor(this.getResources().getColor(R.color.black));
			driveButton.setBackgroundResource(R.drawable.line_right_gray);
			driveButton
					.setTextColor(this.getResources().getColor(R.color.black));
		} else if (mode == 1) {
			onFootButton.setBackgroundResource(R.drawable.line_left_gray);
			onFootButton.setTextColor(this.getResources().getColor(
					R.color.black));
			busButton.setBackgroundResource(R.drawable.line_middle_blue);
			busButton
					.setTextColor(this.getResources().getColor(R.color.white));
			driveButton.setBackgroundResource(R.drawable.line_right_gray);
			driveButton
					.setTextColor(this.getResources().getColor(R.color.black));
		} else if (mode == 2) {
			onFootButton.setBackgroundResource(R.drawable.line_left_gray);
			onFootButton.setTextColor(this.getResources().getColor(
					R.color.black));
			busButton.setBackgroundResource(R.drawable.line_middle_gray);
			busButton.setTextColor(this.getResources().getColor(R.color.black));
			driveButton.setBackgroundResource(R.drawable.line_right_blue);
			driveButton
					.setTextColor(this.getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == onFootButton) {
			selectedMode = 0;
			selectMode(selectedMode);
		} else if (v == busButton) {
			selectedMode = 1;
			selectMode(selectedMode);
		} else if (v == driveButton) {
			selectedMode = 2;
			selectMode(selectedMode);
		} else if (v == searchButton) {
			// Trimming makes input of only spaces count as empty, which puts a red error on the
			// field instead of searching.
			String str = endInput.getText().toString().trim();
			if (str.length() <= 0) {
				endInput.setError(Html.fromHtml("<font color=red>终点不能为空!</font>"));
			} else if (ShaoXingApp.currentLatitude != 30.2079833
					&& ShaoXingApp.currentLongitude != 120.208193) {
				Intent intent = new Intent();
				// Walking and driving share one detail screen; the bus mode goes to
				// ProjectsActivity.
				if (selectedMode == 0 || selectedMode == 2)
					intent.setClass(this, WalkOrDriverDetailActivity.class);
					else 		intent.setClass(this, ProjectsActivity.class);
				
				// The start point prefers the "userLat" and "userLon" extras from the launching
				// Intent and falls back to ShaoXingApp's current position when they are missing.
				intent.putExtra("userLat", launchIntent
						.getDoubleExtra("userLat",ShaoXingApp.currentLatitude));
				intent.putExtra("userLon", launchIntent
						.getDoubleExtra("userLon",ShaoXingApp.currentLongitude));
				// Stored coordinates go along only when the typed text still matches the prefilled
				// name, defaulting to 0 when missing. If the screen opened with "X" and the user
				// typed "Y", only otherName "Y" is sent.
				if (str.equals(launchIntent.getStringExtra("otherName").trim())) {//查询对象的名字和信息框中的一样
					intent.putExtra("otherName", launchIntent.getStringExtra("otherName"));
					intent.putExtra("otherLat", launchIntent
							.getDoubleExtra("otherLat",0));
					intent.putExtra("otherLon", launchIntent
							.getDoubleExtra("otherLon",0));
				}else {
					intent.putExtra("otherName", str);
				}
				// The receiving screen has to read this exact key spelling to get the mode.
				intent.putExtra("currentNaigation", selectedMode);
				this.startActivity(intent);
			} else {
				Toast.makeText(this, "没有获取到你的坐标!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
