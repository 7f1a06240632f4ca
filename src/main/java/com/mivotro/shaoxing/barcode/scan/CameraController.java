/*
 * A single process-wide camera wrapper, created by init and read through get, which returns null
 * until init has run. openDriver opens the camera and starts preview, and stopPreview stops it and
 * releases the camera. Both request methods do nothing unless the camera exists and previewing is
 * set. The framing rectangle comes from the display size and is reused to crop preview frames for
 * decoding.
 */
package com.mivotro.shaoxing.barcode.scan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 摄像头管理：打开预览、按需取一帧预览图像和自动对焦，给出取景框
 */
public final class CameraController {

	private static CameraController instance;
	private final Context context;
	private Camera camera;
	private boolean previewing;

	private CameraController(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			// Later init calls keep the first instance and its context.
			instance = new CameraController(context);
		}
	}

	public static CameraController get() {
		return instance;
	}

	/** 打开摄像头，在holder上开始预览 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			// The holder is attached only on the call that opens the camera, so switching to a new
			// surface needs stopPreview first.
			camera.setPreviewDisplay(holder);
		}
		if (!previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/** 停止预览并释放摄像头 */
	public void stopPreview() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewing = false;
	}

	/** 下一帧预览图像以消息what发给handler：obj为图像数据，arg1、arg2为宽高 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// This is a one-shot callback: each request delivers a single frame, so the caller
			// must ask again for the next one.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/** 对焦完成后稍等再以消息what通知handler，以便继续对焦 */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
				}
			});
		}
	}

	/** 屏幕中央的取景框（屏幕坐标） */
	public Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The square's side is five eighths of the shorter screen edge, centered on screen; on a
		// 1080x1920 screen that gives a side of 675 and Rect(202, 622, 877, 1297).
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** 取预览图像中对应取景框的部分，供解码 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Rect frame = getFramingRect();
		// Screen coordinates are scaled to the preview size with integer division; with a 1280x720
		// preview, the rectangle above becomes left 239, top 233, width 800 and height 253.
		int left = frame.left * width / metrics.widthPixels;
		int top = frame.top * height / metrics.heightPixels;
		int right = frame.right * width / metrics.widthPixels;
		int bottom = frame.bottom * height / metrics.heightPixels;
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
	}
}
