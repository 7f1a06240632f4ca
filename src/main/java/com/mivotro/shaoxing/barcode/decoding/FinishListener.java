/*
 * Closes the given Activity when a dialog is cancelled, when a dialog button is clicked, or when
 * it is posted as a Runnable. All three paths call finish() on the same activity.
 */
package com.mivotro.shaoxing.barcode.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the activity.
 * 简单的监听器，结束Activity
 */
public final class FinishListener
    implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {

  private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }
  
  //当取消对话框时执行该方法
  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  //当点击对话框按钮时执行该方法
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }
  
  //结束Activity
  @Override
  public void run() {
    activityToFinish.finish();
  }

}
