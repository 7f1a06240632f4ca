/*
 * Shows the ticket-detail layout and sets the header title through the inherited initHeader, which
 * runs after setContentView so the header views exist.
 */
package com.mivotro.shaoxing.fragment.traffic.passenger;

import android.os.Bundle;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;

/**
 * 车票详细
 */
public class TickentXiangxi extends InitHeaderActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tickent_xiangxi);
		
		initHeader("票务详细");
	}
}
