/*
 * Keeps one shared progress dialog in a static field and closes it after a fixed delay. A sleeper
 * thread waits totalTime seconds and then posts to dismissHandler, which closes the dialog on the
 * handler's thread.
 */
package com.mivotro.shaoxing.ui.easyprepaid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressHelper {

	public static ProgressDialog progressDialog = null;
	
	/**
	 * totalTime is in seconds, so 3 sleeps for 3000 ms. A null or empty message is replaced by the
	 * default text.
	 */
	public static void showMessageDialog(Context context, final int totalTime,String message) {
		String defaultMessage = "消息发送成功,请等待回复!";
		if (message == null || message.equals("")) {
			message = defaultMessage;
		}
		progressDialog = ProgressDialog.show(context, "提示", message , false,
				true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// The identity check stops the dismissal of an older dialog from clearing a newer
				// one held in the static field.
				if (progressDialog == dialog) {
					progressDialog = null;
				}
			}
		});
		new Thread() {
			public void run() {
				try {
					Thread.sleep(totalTime*1000);
					dismissHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The Handler binds to the looper of the thread that loads this class.
	 */
	public static Handler dismissHandler = new Handler(){//dialog.dismiss()要放在主线程里
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					progressDialog = null;
				}
			}
		};
	};
	
}
