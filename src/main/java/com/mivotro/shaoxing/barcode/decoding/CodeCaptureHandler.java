/*
 * Drives the scan loop on the screen's thread. The constructor starts the decode thread and asks
 * CameraController for one preview frame and one autofocus. Each DECODE_FAILED reply requests the
 * next frame and each AUTO_FOCUS message refocuses. The previewing flag stops both loops once a
 * result arrives or quitSynchronously runs.
 */
package com.mivotro.shaoxing.barcode.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.mivotro.shaoxing.barcode.scan.CameraController;

import java.util.Vector;

/**
 * 扫码界面的Handler：开启预览与解码线程，识别失败时取下一帧，识别成功后交给界面
 */
public final class CodeCaptureHandler extends Handler {

	/**
	 * Message codes shared with DecodeHandler, which receives DECODE and QUIT and answers with
	 * DECODE_SUCCEEDED or DECODE_FAILED.
	 */
	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;
	static final int AUTO_FOCUS = 4;
	static final int QUIT = 5;

	private final CaptureScreen activity;
	private final DecodeThread decodeThread;
	private boolean previewing;

	public CodeCaptureHandler(final CaptureScreen activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				activity.getViewfinderView().addPossibleResultPoint(point);
			}
		});
		decodeThread.start();
		previewing = true;
		CameraController.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		CameraController.get().requestAutoFocus(this, AUTO_FOCUS);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == AUTO_FOCUS && previewing) {
			CameraController.get().requestAutoFocus(this, AUTO_FOCUS);
		} else if (message.what == DECODE_SUCCEEDED) {
			// Clearing previewing first makes later AUTO_FOCUS and DECODE_FAILED messages do
			// nothing, so no frame is requested after a hit.
			previewing = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED && previewing) {
			CameraController.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		}
	}

	/** 停止预览和解码线程 */
	public void quitSynchronously() {
		previewing = false;
		// The camera is stopped before QUIT so no frame callback posts to an ending looper. join
		// waits for the thread, and the removeMessages calls then drop replies it queued before
		// exiting.
		CameraController.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// 继续退出
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(AUTO_FOCUS);
	}
}
