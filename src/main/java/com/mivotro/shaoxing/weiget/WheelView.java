/*
 * Custom view that draws five rows of adapter text centred on the current item and moves that item
 * with drags and flings. Touches go through a GestureDetector: drag distance accumulates in
 * scrolled and is turned into whole-item steps, while a fling jumps by a count taken from its
 * velocity. Both paths end in setCurrentItem, which clamps the index to the adapter range,
 * notifies each registered listener with the old and new index, and redraws. Row height is twice
 * the text size and sets both the row spacing and the measured height.
 */
package com.mivotro.shaoxing.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示适配器的条目，上下拖动选择当前条目
 */
public class WheelView extends View {

	/** 可见的条目数，当前条目居中 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * Drag distance not yet turned into whole items; it stays below one item height in either
	 * direction.
	 */
	private float scrolled = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector detector;

	public WheelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event makes onTouchEvent claim the gesture, so the
				// later move events reach onScroll.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 每拖过一个条目的高度，当前条目移动一项
				scrolled += distanceY;
				// Example: at text size 20 the item height is 40, so scrolled 95 gives 2 items and
				// leaves 15; the cast truncates toward zero, so -95 gives -2 and leaves -15.
				int items = (int) (scrolled / itemHeight());
				if (items != 0) {
					scrolled -= items * itemHeight();
					setCurrentItem(currentItem + items);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Example: velocityY 2000 with item height 40 gives 2000 / 400 = 5, so the wheel
				// moves back five items. The sign is the opposite of onScroll because distanceY
				// and velocityY point in opposite directions for the same finger movement.
				setCurrentItem(currentItem - (int) (velocityY / (itemHeight() * 10)));
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the kept index against the new adapter's count and redraws, even when the index
		// does not change.
		setCurrentItem(currentItem);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前条目（超出范围时取最近的一项），变化时通知监听器 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With count 0, min(index, -1) is -1 and max gives 0, so an empty or missing adapter pins
		// the item at 0.
		int item = Math.max(0, Math.min(index, count - 1));
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 2 : adapter.getMaxTextLength();
		// Width is the longest text length plus two, counted in widths of "0"; with no adapter a
		// length of 2 is assumed, giving four character widths.
		int width = (int) (paint.measureText("0") * (length + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float center = getHeight() / 2f;
		// Runs i from -2 to 2, so the current item sits in the middle row with two rows above and
		// two below.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			String text = adapter.getItem(currentItem + i);
			// Rows for which getItem gives null are not drawn.
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Subtracting half of ascent plus descent (ascent is negative) moves the baseline
				// so the glyphs are vertically centred on the row's centre line.
				canvas.drawText(text, getWidth() / 2f, center + i * itemHeight() - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Falls back to the default View handling only when the detector does not consume the
		// event.
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
