/*
 * Indeterminate ProgressBar that start shows and stop hides with GONE, so it also gives up its
 * layout space while stopped.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 页面加载时转动的圆环
 */
public class JLRingProgress extends ProgressBar {

	public JLRingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void start() {
		setVisibility(VISIBLE);
	}

	public void stop() {
		setVisibility(GONE);
	}
}
