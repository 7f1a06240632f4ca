/*
 * Keeps at most one loading dialog in a static field. Each show call first dismisses the previous
 * dialog, then builds a fresh one with the loading layout centred and fills its message view.
 * dismiss clears the field.
 */
package com.mivotro.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.Resources2;

/**
 * 加载提示框：静态方法显示与关闭同一个对话框
 */
public class LoadingDialog {

	private static Dialog instance = null;

	/**
	 * The anonymous subclass starts the spinner, which is the background AnimationDrawable of
	 * loadingImageView, when window focus changes, so the animation runs once the window is shown.
	 */
	private static Dialog create(Context context) {
		return new Dialog(context, Resources2.Style.MyProgressTheme) {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if (instance != null) {
					ImageView imageView = (ImageView) instance.findViewById(Resources2.Id.loadingImageView);
					AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
					spinner.start();
				}
			}
		};
	}

	public static void showWithText(Context context, String message) {
		dismiss();
		instance = create(context);
		instance.setContentView(Resources2.Layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView msg = (TextView) instance.findViewById(Resources2.Id.id_tv_loadingmsg);
		if (msg != null) {
			// A null message falls back to the string_loading resource.
			if (message == null) {
				msg.setText(Resources2.Strings.string_loading);
			} else {
				msg.setText(message);
			}

		}
		instance.show();
	}

	public static void showWithResource(Context context, int resourceId) {
		dismiss();
		instance = create(context);
		instance.setContentView(Resources2.Layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView msg = (TextView) instance.findViewById(Resources2.Id.id_tv_loadingmsg);
		if (msg != null) {
			msg.setText(resourceId);
		}
		// Any exception from show is swallowed; instance stays set, so a later dismiss still runs
		// on it.
		try {
			instance.show();
		} catch (Exception e) {
		}

	}

	public static void dismiss() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}
}
