/*
 * A ListView that does not take gestures that are mostly horizontal, so those swipes reach its
 * children.
 */
package com.mivotro.shaoxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自定义ListView控件
 *
 */
public class MovieListView extends ListView {

	private float lastX;
	private float lastY;
	private float totalDy = 0;
	private float totalDx = 0;
	
	public MovieListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MovieListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts its totals from zero at the down position.
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// Path lengths add up absolute steps, e.g. steps (10,4) then (8,3) give dx 18 and dy
			// 7.
			totalDx += Math.abs(curX - lastX);
			totalDy += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Once the horizontal path is longer, the list does not intercept, so the child keeps
			// the swipe.
			if (totalDx > totalDy) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
