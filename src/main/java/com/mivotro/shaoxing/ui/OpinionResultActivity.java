/*
 * Shows the feedback result text at a scaled size, then closes the screen about a second later. A
 * Chronometer starts from the current elapsed time, and its tick listener calls finish once more
 * than 1000 ms have passed.
 */
package com.mivotro.shaoxing.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Chronometer;
import android.widget.TextView;

import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.util.DimenUtil;

/**
 * 功能：意见反馈结果提示
 */
public class OpinionResultActivity extends InitHeaderActivity {
	private TextView resultText;
	private Chronometer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_opinionresult);
		this.initHeader("意见反馈");
		resultText = (TextView) findViewById(R.id.result_txt);
		resultText.setTextSize(DimenUtil.scaleDensity(54.0F));
		timer = (Chronometer) findViewById(R.id.chronometer);
		timer.getLayoutParams().height = DimenUtil.scaleHeight(120.0F);
		// The base is the current boot-relative time, so the tick check measures time since this
		// screen opened and is not affected by wall-clock changes.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Ticks arrive roughly once per second, and the tick near 0 ms fails this test.
				// The screen therefore closes on the first tick past 1000 ms. Stopping the
				// chronometer first keeps later ticks from calling finish again.
				if (SystemClock.elapsedRealtime() - chronometer.getBase() > 1000) {
					chronometer.stop();
					finish();
				}
			}
		});
	}

}
