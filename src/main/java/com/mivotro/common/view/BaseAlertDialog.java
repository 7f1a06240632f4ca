/*
 * Abstract dialog that shows a layout resource and passes its window to the subclass hook
 * setupWindow once the dialog is on screen.
 */
package com.mivotro.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class BaseAlertDialog extends AlertDialog {

	public int layoutId;

	public BaseAlertDialog(Context context) {
		super(context);
	}

	public BaseAlertDialog(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}

	/**
	 * layoutId must be set before this call; setupWindow runs last, after setContentView, so its
	 * findViewById calls see the shown layout.
	 */
	public void showDialog() {
		LayoutInflater factory = getLayoutInflater();

		View view = factory.inflate(layoutId, null);

		setView(view);
		show();
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setContentView(layoutId);
		setupWindow(window);
	}

	public void hideDialog() {
		dismiss();
	}

	public abstract void setupWindow(Window window);
}
