/*
 * Adds an arrow image to the list popup it extends. Showing swaps the arrow to the shuidian_reg_up
 * drawable, and dismissal swaps it back to shuidian_reg_down.
 */
package com.mivotro.shaoxing.weiget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.mivotro.shaoxing.ui.R;

import java.util.List;

/**
 * 带箭头的下拉框：弹出时箭头朝上，收起后箭头朝下
 */
public class DropDownPopup extends ListPopup {
	private ImageView arrowView;

	public DropDownPopup(Activity activity, List<Object> items, ImageView arrowView, OnItemSelectedListener listener) {
		super(activity, items, listener);
		this.arrowView = arrowView;
	}

	@Override
	public void show(View parent, int selectedPosition, int width, int height) {
		arrowView.setImageResource(R.drawable.shuidian_reg_up);
		super.show(parent, selectedPosition, width, height);
		// The listener is set again on every show, after the parent has shown the list, so any
		// dismissal of that popupWindow restores the down arrow.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				arrowView.setImageResource(R.drawable.shuidian_reg_down);
			}
		});
	}
}
