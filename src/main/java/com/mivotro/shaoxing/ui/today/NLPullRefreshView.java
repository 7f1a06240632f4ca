/*
 * Takes over downward drags from its first child once that child cannot scroll further up, and
 * turns the drag into top padding at half the finger distance. Releasing past refreshHeight pins
 * the padding and calls the listener. The listener must then call finishRefresh, which clears the
 * refreshing flag and padding; until then, touches leave the padding alone.
 */
package com.mivotro.shaoxing.ui.today;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器：内容在顶部时向下拖动并松开即刷新，刷新结束时收回
 */
public class NLPullRefreshView extends LinearLayout {

	private OnPullRefreshListener refreshListener;
	private float downY;
	private boolean refreshing = false;
	private final int refreshHeight;

	public interface OnPullRefreshListener {
		void onRefresh(NLPullRefreshView view);
	}

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// This is 60 dp in pixels, for example 120 px at density 2.0.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setRefreshListener(OnPullRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		}
		View content = getChildAt(0);
		// 内容已滚到顶部时，向下拖动由本容器处理
		return event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > downY
				&& (content == null || !content.canScrollVertically(-1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The drag is halved, so at density 2 the finger must travel 240 px before a release
		// triggers a refresh.
		int pulled = (int) ((event.getY() - downY) / 2);
		if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			setPadding(0, Math.max(pulled, 0), 0, 0);
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			if (pulled >= refreshHeight && refreshListener != null) {
				refreshing = true;
				setPadding(0, refreshHeight, 0, 0);
				refreshListener.onRefresh(this);
			} else {
				setPadding(0, 0, 0, 0);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL && !refreshing) {
			setPadding(0, 0, 0, 0);
		}
		return true;
	}

	public void finishRefresh() {
		refreshing = false;
		setPadding(0, 0, 0, 0);
	}
}
