/*
 * Callbacks the scanning screen provides: its handler receives decode results, its viewfinder
 * collects candidate points, and handleDecode receives the final result.
 */
package com.mivotro.shaoxing.barcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.mivotro.shaoxing.view.ViewfinderView;

/**
 * 扫码界面：解码线程与CodeCaptureHandler通过它回到界面
 */
public interface CaptureScreen {

	Handler getHandler();

	ViewfinderView getViewfinderView();

	void handleDecode(Result rawResult, Bitmap barcode);

	void drawViewfinder();
}
