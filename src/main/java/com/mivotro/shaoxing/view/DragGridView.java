/*
 * A grid whose items can be reordered by long-press and drag. The long-click listener hides the
 * pressed item, snapshots it as a bitmap, works out the offset from the finger and builds one
 * rectangle per droppable slot. While idle is false, the grid takes every touch: each move redraws
 * the bitmap under the finger, and entering a new slot starts a 300 ms timer. When the timer
 * fires, the target slides into the hidden cell, the adapter items are swapped and the target
 * becomes the new hidden cell. Static flags on MyLoveFragment start and stop the shaking of the
 * visible items.
 */
package com.mivotro.shaoxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mivotro.shaoxing.entity.AppInfo;
import com.mivotro.shaoxing.fragment.MyLoveFragment;
import com.mivotro.shaoxing.fragment.MyLoveFragment.AppGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom GridView drag animation control
 * 
 */
public class DragGridView extends GridView {

	protected static final String TAG = null;
	
	/** moving view  */
	private View movingView;
	
	/** moving bitmap */
	private Bitmap dragBitmap;
	
	/** Idle State */
	public boolean idle = true;
	
	/** Drag Mode */
	public boolean dragging = false;
	
	/** View touch x/y coordinates */
	private int touchX, touchY;
	
	/** The distance of the view center point anchor to the touch position anchor */
	private int offsetX, offsetY;
	
	/** The position of the original item drag */
	private int fromPosition;
	
	/** The end position of the original item drag */
	private int toPosition;
	
	/** An array of ranges where each item can be placed */
	private Rect[] slotRects;
	/**
	 * Pending delay before a drop animation; it is cancelled and replaced each time the dragged
	 * centre enters a different slot.
	 */
	private Timer timer;
	
	/** Drag Listener */
	private OnItemDragListener dragListener;
	
	/** Application list */
	private List<AppInfo> appList = new ArrayList<AppInfo>();
	
	public DragGridView(Context context) {
		super(context);
		initLongClickListener();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLongClickListener();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLongClickListener();
	}

	private void initLongClickListener() {
		//长按事件：设置长按监听事件
	    setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
	    	
	    	@Override
	    	public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
	    		// The adapter's last item cannot be dragged, and returning false leaves that long
	    		// press unhandled.
	    		if (position != ((AppGridAdapter)getAdapter()).getItems().size()-1) {
					appList = ((AppGridAdapter)getAdapter()).getItems();
					// The name check gates only the shaking; a press on one of the listed items
					// still starts a drag below.
					if (!appList.get(position).getAppName().trim().equals("惠生活")
							&& !appList.get(position).getAppName().trim().equals("常用电话")
							&& !appList.get(position).getAppName().trim().equals("自行车")
							&& !appList.get(position).getAppName().trim().equals("物价查询")
							&& !appList.get(position).getAppName().trim().equals("添加组件")) {
						try {
							// keepScrollPosition makes shaking start only on the first long press;
							// resetOnReload keeps the shake loop in shake() running.
							if (!MyLoveFragment.keepScrollPosition) {
								MyLoveFragment.keepScrollPosition=true;
								MyLoveFragment.resetOnReload = true;
								for (int i = 0; i < parent.getChildCount(); i++) {
									AppInfo app = (AppInfo) parent.getItemAtPosition(i);
									View chileView = parent.getChildAt(i);
									shake(chileView);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// With idle false, onInterceptTouchEvent claims the rest of the gesture, so
					// the moves reach onTouchEvent.
					idle = false;
					dragging = true;
					fromPosition = position;
					toPosition = position;
					System.out.println("movPosition===" + toPosition);
					movingView = view;
					movingView.setVisibility(View.INVISIBLE);
					// Columns = grid width / item width, e.g. 720 / 240 = 3; position 4 is then
					// column 1, row 1, with its left edge at x = 240.
					int itemRaw = getWidth() / view.getWidth();
					int itemCol = position % itemRaw;
					int itemCow = position / itemRaw;
					int itemX = itemCol * view.getWidth();
					int itemY = view.getTop();
					offsetX = touchX - itemX;
					offsetY = touchY - itemY;
					int count = getAdapter().getCount();
					// One slot per adapter item except the last, so the fixed last item is never a
					// drop target.
					slotRects = new Rect[count-1];
					for (int i = 0; i < count-1; i++ ) {
						int col = i % itemRaw;
						int cow = i / itemRaw;
						int x = col * view.getWidth();
						// Slot tops are measured from the pressed item's top, e.g. item top 300
						// and height 200 put row 0 at 100 when row 1 was pressed.
						int y = itemY + (cow - itemCow) * view.getHeight();
						Rect rect = new Rect(x, y, x+view.getWidth(), y+view.getHeight());
						slotRects[i] = rect;
					}
					if (dragListener != null) {
						dragListener.onDragStart(position);
					}
					//Get the Bitmap information corresponding to the dragged View
					dragBitmap = getViewBitmap(view);
					return true;
				}
				return false;
	        } 

	    });
	}
	
	/**
	 * Swings the view between +2.5 and -2.5 degrees about its centre, 150 ms per half; each half
	 * starts the other until MyLoveFragment.resetOnReload is cleared.
	 */
	private void shake(final View view) {
		
		//Rotate to the left
		final RotateAnimation mShakeAnimation = new RotateAnimation(2.5f, -2.5f, 
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		//Rotate to the right
		final RotateAnimation mShakeAnimation2 = new RotateAnimation(-2.5f, 2.5f, 
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mShakeAnimation.setDuration(150);
		mShakeAnimation2.setDuration(150);
		view.startAnimation(mShakeAnimation);
		mShakeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//Keep shaking only while MyLoveFragment.resetOnReload is set
				if (MyLoveFragment.resetOnReload) {
					view.startAnimation(mShakeAnimation2);
				}
			}
		});
		mShakeAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//Keep shaking only while MyLoveFragment.resetOnReload is set
				if (MyLoveFragment.resetOnReload) {
					view.startAnimation(mShakeAnimation);
				}
			}
		});
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		//Draw dragging item
		if (dragBitmap != null && !dragBitmap.isRecycled()) {
			// The bitmap is drawn with the grab offset subtracted, so the point that was pressed
			// stays under the finger.
			canvas.drawBitmap(dragBitmap, touchX-offsetX, touchY-offsetY, null);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//1. Record x,y when the event is touched
		touchX = (int)ev.getX();
		touchY = (int)ev.getY();
		//While a drag is in progress, intercept the events so that onTouchEvent() handles them
		if (!idle) {
			return true;
		}        
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//1. Record x,y when the event is touched
		touchX = (int)ev.getX();
		touchY = (int)ev.getY();
		//Handle move and release only while a drag is in progress
		if (!idle) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Centre of the dragged bitmap, drawn at touch minus offset, plus half the view
				// size.
				int movX = touchX - offsetX + movingView.getWidth()/2;
				int moyY = touchY - offsetY + movingView.getHeight()/2;
				for (int i = 0; i < slotRects.length; i++) {
					// Skipping the current slot stops the timer being rescheduled while the centre
					// stays put; because edges count as inside, a point on a shared border ends in
					// the later slot.
					if (toPosition != i && containsPoint(slotRects[i], movX, moyY)) {
						toPosition = i;
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						timer = new Timer();
						// TimerTask runs on a background thread, so the animation is posted to the
						// view's thread.
						timer.schedule(new TimerTask(){	
							@Override
							public void run() {
								Log.i("DragGridView", "move to position " + toPosition);
								// Views and the adapter change on the UI thread, after any touch
								// already queued there.
								post(new Runnable() {
									@Override
									public void run() {
										animateDropToTarget();
									}
								});
							}
						}, 300);
					}
				}
				// Redraws so draw() paints the bitmap at the new finger position.
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				movingView.setVisibility(View.VISIBLE);
				movingView = null;
				// draw() checks isRecycled, so the recycled bitmap is never painted again.
				if (dragBitmap != null && !dragBitmap.isRecycled()) {
					dragBitmap.recycle();
				}
				invalidate();
				// Once idle is true, a drop timer that still fires finds animateDropToTarget doing
				// nothing.
				idle = true;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
	
	private boolean containsPoint(Rect rect, int x, int y) {
		// Unlike Rect.contains, the right and bottom edges count as inside.
		return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom; 
	}
	
	private void animateDropToTarget() {
		// Children are indexed from the first visible position; a target scrolled off screen gives
		// null and no animation.
		final View child = getChildAt(toPosition - getFirstVisiblePosition());
		if (!idle && child != null) {
			// Slides the target from its own cell to the hidden dragged cell; fill-after keeps it
			// there until clearAnimation.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, movingView.getLeft() - child.getLeft(), 
					Animation.ABSOLUTE, 0, 
					Animation.ABSOLUTE, movingView.getTop() - child.getTop());
			animation.setFillAfter(true);
			animation.setDuration(300);
			child.setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					child.clearAnimation();
					// Data is swapped only after the slide, and notifyDataSetChanged rebinds the
					// views to match.
					Collections.swap(((AppGridAdapter)getAdapter()).getItems(), fromPosition, toPosition);
					((BaseAdapter)getAdapter()).notifyDataSetChanged();
					if (dragListener != null) {
						dragListener.onItemMoved(fromPosition, toPosition);
					}
					if (movingView != null) {
						movingView.setVisibility(View.VISIBLE);
						// After the rebind the cell at toPosition shows the dragged item, so it is
						// hidden and becomes the moving view.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							child.setVisibility(View.INVISIBLE);
							movingView = child;
						} else {
							View moveChild = getChildAt(getChildCount()-toPosition-1);
							moveChild.setVisibility(View.INVISIBLE);
							movingView = moveChild;
						}
						// The next swap starts from the cell just filled, so several moves in one
						// drag chain correctly.
						fromPosition = toPosition;
					}
				}
			});
		}
	}
	
	/**
	 * Builds the drawing cache on a transparent background, copies it and restores the view's
	 * cache settings; returns null when no cache can be built.
	 */
	public Bitmap getViewBitmap(View view) {
	    view.clearFocus();
	    view.setPressed(false);

	    boolean willNotCache = view.willNotCacheDrawing();
	    view.setWillNotCacheDrawing(false);
	    
	    // Reset the drawing cache background color to fully transparent
	    // for the duration of this operation
	    int color = view.getDrawingCacheBackgroundColor();
	    view.setDrawingCacheBackgroundColor(0);
	    
	    // A cache built earlier with a coloured background is discarded so that the rebuild uses
	    // the transparent one.
	    if (color != 0) {
	        view.destroyDrawingCache();
	    }
	    view.buildDrawingCache();
	    Bitmap cacheBitmap = view.getDrawingCache();
	    if (cacheBitmap == null) {
	    		return null;
	    }

	    // A copy is needed because destroyDrawingCache releases the cache bitmap right after.
	    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

	    // Restore the view
	    view.destroyDrawingCache();
	    view.setWillNotCacheDrawing(willNotCache);
	    view.setDrawingCacheBackgroundColor(color);

	    return bitmap;
	}

	/**
	 * onDragStart gets the pressed position; onItemMoved gets the two positions after each swap.
	 */
	public interface OnItemDragListener {
		
		void onDragStart(int position);
		
		void onItemMoved(int start, int end);
		
	}
	
	public void setOnItemDragListener(OnItemDragListener dragListener) {
		this.dragListener = dragListener;
	}
	
}
