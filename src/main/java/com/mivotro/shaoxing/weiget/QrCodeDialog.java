/*
 * Shows the layout_dialog_qrcode layout in a BaseAlertDialog bound to the given activity.
 */
package com.mivotro.shaoxing.weiget;

import android.app.Activity;
import android.view.Window;

import com.mivotro.common.view.BaseAlertDialog;
import com.mivotro.shaoxing.ui.R;

/**
 * 显示客户端下载二维码的对话框
 */
public class QrCodeDialog extends BaseAlertDialog {

	public QrCodeDialog(Activity activity) {
		super(activity, R.layout.layout_dialog_qrcode);
	}

	/**
	 * Overridden with an empty body, so this dialog makes no changes to its window.
	 */
	@Override
	public void setupWindow(Window window) {
	}
}
