package com.mivotro.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.Resources2;

public class LoadingDialog extends Dialog {

	private static LoadingDialog instance = null;
	private Context context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static void showWithText(Context context, String message) {
		instance = new LoadingDialog(context, Resources2.Style.MyProgressTheme);
		instance.setContentView(Resources2.Layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView msg = (TextView) instance.findViewById(Resources2.Id.id_tv_loadingmsg);
		if (msg != null) {
			if (message == null) {
				msg.setText(Resources2.Strings.string_loading);
			} else {
				msg.setText(message);
			}

		}
		instance.show();
	}

	public static void showWithResource(Context context, int resourceId) {
		instance = new LoadingDialog(context, Resources2.Style.MyProgressTheme);
		instance.setContentView(Resources2.Layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView msg = (TextView) instance.findViewById(Resources2.Id.id_tv_loadingmsg);
		if (msg != null) {
			msg.setText(resourceId);
		}
		try {
			instance.show();
		} catch (Exception e) {
		}

	}

	public static void closeDialog() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance != null) {
			ImageView imageView = (ImageView) instance.findViewById(Resources2.Id.loadingImageView);
			AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
			spinner.start();
		}
	}
}
