/*
 * Runs on the decode thread and answers every DECODE request with exactly one message to the
 * screen's handler, which keeps CodeCaptureHandler's frame loop going. QUIT ends the thread's
 * message loop.
 */
package com.mivotro.shaoxing.barcode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivotro.shaoxing.barcode.scan.CameraController;

import java.util.Hashtable;

/**
 * 解码线程中的Handler：解码一帧预览图像，把结果发回界面的Handler
 */
final class DecodeHandler extends Handler {

	private final CaptureScreen activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(CaptureScreen activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		// The hints are applied once here and reused for every frame.
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CodeCaptureHandler.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == CodeCaptureHandler.QUIT) {
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		try {
			// Only the part of the frame under the framing rectangle, as cropped by
			// CameraController, is binarized and searched.
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraController.get().buildLuminanceSource(data, width, height)));
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 本帧没有识别出条码
		} finally {
			// reset clears the reader's per-frame state whether decoding succeeded or threw;
			// exceptions other than ReaderException are not caught here.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message.obtain(activity.getHandler(), CodeCaptureHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
		} else {
			Message.obtain(activity.getHandler(), CodeCaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
