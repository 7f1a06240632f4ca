/*
 * Counts down 300 seconds on a single background thread and then runs a FinishListener for the
 * activity. Each onActivity call cancels the pending run and starts a fresh countdown; the
 * constructor starts the first one.
 */
package com.mivotro.shaoxing.barcode.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面长时间（5分钟）无操作时关闭界面
 */
public final class BarcodeInactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final Activity activity;
	private ScheduledFuture<?> pending;

	public BarcodeInactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/** 有操作时重新计时 */
	public void onActivity() {
		if (pending != null) {
			pending.cancel(true);
		}
		pending = timer.schedule(new FinishListener(activity), INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
	}

	public void shutdown() {
		if (pending != null) {
			pending.cancel(true);
		}
		// After shutdown the executor rejects new tasks, so onActivity must not be called again on
		// this instance.
		timer.shutdown();
	}
}
