/*
 * A menu screen whose three buttons each open TicketSearchActivity, with only a type extra of bus,
 * train or plane. initViews finds and rescales the views before it attaches the click listeners.
 */
package com.mivotro.shaoxing.ui.traffic.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.util.DimenUtil;

public class TicketMainActivity extends InitHeaderActivity implements View.OnClickListener {
	
	private LinearLayout mainLayout,busButton,trainButton,flyButton;
	private TextView busText,trainText,flyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ticket_main);
		initHeader("售票网点");
		initViews();
	}

	private void initViews() {
		busButton = (LinearLayout) findViewById(R.id.ticket_bus_btn);
		trainButton = (LinearLayout) findViewById(R.id.ticket_train_btn);
		flyButton = (LinearLayout) findViewById(R.id.ticket_fly_btn);
		mainLayout = (LinearLayout) findViewById(R.id.ticket_main);
		busText = (TextView) findViewById(R.id.ticket_bus_txt);
		trainText = (TextView) findViewById(R.id.ticket_train_txt);
		flyText = (TextView) findViewById(R.id.ticket_fly_txt);
		
		adjustTextSizes();
		
		busButton.setOnClickListener(this);
		trainButton.setOnClickListener(this);
		flyButton.setOnClickListener(this);
	}

	/**
	 * Rescales the current values rather than fixed numbers. The layout's own height goes through
	 * DimenUtil.scaleHeight, and each text's getTextSize, which Android reports in pixels, goes
	 * through DimenUtil.scaleDensity and is set back. The cast needs ticket_main to sit in a
	 * LinearLayout, and running this again would scale values that are already scaled.
	 */
	private void adjustTextSizes() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
		params.height = DimenUtil.scaleHeight(params.height);
		busText.setTextSize(DimenUtil.scaleDensity(busText.getTextSize()));
		trainText.setTextSize(DimenUtil.scaleDensity(trainText.getTextSize()));
		flyText.setTextSize(DimenUtil.scaleDensity(flyText.getTextSize()));
	}
	@Override
	public void onClick(View v) {
		// Each button differs only in the type string, and the opened screen reads that string to
		// decide what to show.
		if(v == busButton){
			Intent intent = new Intent(TicketMainActivity.this,TicketSearchActivity.class);
			intent.putExtra("type", "bus");
			startActivity(intent);
		}else if(v == trainButton){
			Intent intent = new Intent(TicketMainActivity.this,TicketSearchActivity.class);
			intent.putExtra("type", "train");
			startActivity(intent);
		}else if (v == flyButton) {
			Intent intent = new Intent(TicketMainActivity.this, TicketSearchActivity.class);
			intent.putExtra("type", "plane");
			startActivity(intent);
		}
	}
}
