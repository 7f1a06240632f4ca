/*
 * Camera scanning screen whose mode comes from the boolean "screen_orientation" extra. onCreate
 * sets the title and initialises CameraController. onResume opens the camera directly if the
 * surface exists, or waits for surfaceCreated. initCamera creates the CodeCaptureHandler that the
 * decoding side reaches through getHandler. When isBarcode is false, handleDecode sends the text
 * to YueTaoShopActivity; when it is true, it opens links that start with "http" and shows a toast
 * for anything else. Every branch finishes the activity.
 */
package com.mivotro.shaoxing.ui.barcode;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mivotro.common.net.IntentUtil;
import com.mivotro.shaoxing.barcode.scan.CameraController;
import com.mivotro.shaoxing.barcode.decoding.BarcodeInactivityTimer;
import com.mivotro.shaoxing.barcode.decoding.CaptureScreen;
import com.mivotro.shaoxing.barcode.decoding.CodeCaptureHandler;
import com.mivotro.shaoxing.common.base.InitHeaderActivity;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.yuetao.YueTaoShopActivity;
import com.mivotro.shaoxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and draws a viewfinder to help the user
 * place the barcode correctly.
 * */
public class CaptureActivity extends InitHeaderActivity implements
		SurfaceHolder.Callback, CaptureScreen {

	/**
	 * Null until the camera opens, and cleared in onPause so that a resume creates a new one.
	 */
	private CodeCaptureHandler handler;

	private ViewfinderView viewfinderView;

	/**
	 * Lets onResume and surfaceCreated agree on who opens the camera, so it is opened only once
	 * for each surface.
	 */
	private boolean hasSurface;

	/**
	 * Only ever assigned null here, so CodeCaptureHandler always gets null formats and a null
	 * character set.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private BarcodeInactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	/**
	 * Selects which branch of handleDecode handles the decoded text.
	 */
	private boolean isBarcode;

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so that the next start() plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isBarcode = getIntent().getBooleanExtra("screen_orientation", false);
		setContentView(R.layout.layout_code_carema);
		if (isBarcode) {
			initHeader("条形码");
		} else {
			initHeader("二维码");
		}

		// 初始化 CameraController
		CameraController.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		// Created once; handleDecode reports activity to it and onDestroy shuts it down.
		inactivityTimer = new BarcodeInactivityTimer(CaptureActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		// The beep plays only in normal ringer mode; any other mode turns it off before
		// initBeepSound runs.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops decoding before the preview and clears the handler for the next initCamera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		// 关闭摄像头
		CameraController.get().stopPreview();
	}

	@Override
	protected void onDestroy() {
		// Releases the timer and the player before super.onDestroy.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * A barcode has been decoded, so give an indication of success and handle
	 * its contents.
	 * 
	 * @param rawResult
	 *            The contents of the barcode.
	 */

	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String text = rawResult.getText();
		// An empty result shows a toast and closes the screen.
		if (text.equals("")) {
			Toast.makeText(CaptureActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// When isBarcode is false, the text goes to the shop screen under "code_result".
			if (!isBarcode) {
				Intent intent = new Intent(CaptureActivity.this,
						YueTaoShopActivity.class);
				intent.putExtra("code_result", text);
				startActivity(intent);
				finish();
			} else {
				if (text.toLowerCase().startsWith("http")) {
					startActivity(IntentUtil.browserIntent(
							CaptureActivity.this, text, true));
				} else {
					Toast.makeText(CaptureActivity.this, "扫描的二维码不是网页地址!",
							Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
	}

	/**
	 * Initialize the camera.
	 * 
	 * @param surfaceHolder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// An IOException and a RuntimeException both end with a toast and no handler, so no
			// decoding starts.
			CameraController.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// A failed camera open leaves handler null, so no decoding starts and a message is
			// shown.
			Toast.makeText(CaptureActivity.this, "无法打开摄像头",
					Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(CaptureActivity.this, "无法打开摄像头",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Creates a handler only when none exists; a resume after onPause always creates a new
		// one.
		if (handler == null) {
			handler = new CodeCaptureHandler(CaptureActivity.this, decodeFormats,
					characterSet);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first callback for a surface opens the camera.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// With this false, the next onResume registers the callback again instead of opening the
		// camera directly.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while the camera is not open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initBeepSound() {
		// The player is built once and kept until onDestroy, and is not built when playBeep is
		// false.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player has taken the data source.
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails the player is dropped, and playBeepAndVibrate then plays no
				// sound.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms on each decode.
			vibrator.vibrate(200);
		}
	}
}
