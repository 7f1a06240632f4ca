/*
 * Drives the barcode scanner screen under Robolectric. Each test opens CapTXMActivity, feeds the
 * shadow camera's preview callback a luminance frame drawn by frame, waits until the screen is
 * finishing, and then checks which activity the scanner started. The @Before step registers a
 * back-facing camera and media info so that the camera and any media player can be set up. The
 * frame is built at the camera's own preview size, so the decoder reads exactly the bytes the test
 * wrote.
 */
package com.mivotro.shaoxing.main;

import static com.mivotro.shaoxing.Screens.open;
import static com.mivotro.shaoxing.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mivotro.shaoxing.barcode.scan.CameraController;
import com.mivotro.shaoxing.ui.R;
import com.mivotro.shaoxing.ui.barcode.CapTXMActivity;
import com.mivotro.shaoxing.ui.life.wujia.PriceResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** The scanner decodes a preview frame (a code made with zxing's encoder) handed to the shadow camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	@Before
	public void backCamera() {
		// Registers camera 0 as back-facing, so the scanner finds camera info when it opens the
		// camera.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		// Any data source given to a shadow media player reports a 150 ms duration and zero
		// preparation delay. Without registered media info, a player used during the scan could
		// not be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	@Test
	public void qrWithWebAddressOpensBrowser() throws Exception {
		CapTXMActivity scanner = scan(new Intent(), BarcodeFormat.QR_CODE, "http://www.example.com/");
		Intent browser = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/", browser.getDataString());
	}

	@Test
	public void qrWithOtherTextIsRefused() throws Exception {
		// Text that is not a web address must start no activity and must instead leave a dialog
		// whose content_txt holds the refusal tip.
		CapTXMActivity scanner = scan(new Intent(), BarcodeFormat.QR_CODE, "绍兴欢迎您");
		assertEquals(null, shadowOf(scanner).getNextStartedActivity());
		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_txt);
		assertEquals("扫描的二维码不是网页地址", tip.getText().toString());
	}

	@Test
	public void barcodeGoesToPriceLookupOfTheChosenKind() throws Exception {
		// Type index 8 must reach the price lookup unchanged. The assertion's default of 1 makes a
		// missing extra fail instead of passing by accident.
		Intent intent = new Intent().putExtra("screen_orientation", true).putExtra("type_index", 8);
		CapTXMActivity scanner = scan(intent, BarcodeFormat.EAN_13, "6901234567892");
		Intent price = shadowOf(scanner).getNextStartedActivity();
		assertEquals(PriceResultActivity.class.getName(), price.getComponent().getClassName());
		assertEquals("6901234567892", price.getStringExtra("keyWord"));
		assertEquals(8, price.getIntExtra("type_index", 1));
	}

	/** Opens the scanner, hands the camera a frame holding the code, and waits until the screen closes. */
	private static CapTXMActivity scan(Intent intent, BarcodeFormat format, String text) throws Exception {
		final CapTXMActivity scanner = open(CapTXMActivity.class, intent);
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
		// The scanner's surfaceCreated is called by hand. This is what opens the camera that the
		// frame below is delivered to.
		scanner.surfaceCreated(holder);
		// The camera sits in a private field of the CameraController singleton. It is read by
		// reflection so the test can invoke its preview callback.
		Field field = CameraController.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraController.get());
		// The frame is sized from the camera's preview size because the decoder interprets the
		// byte array with those dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(format, text, size.width, size.height));
		// Results are checked only once the scanner has begun finishing, which is after it has
		// acted on the decoded text.
		until(() -> ((Activity) scanner).isFinishing());
		return scanner;
	}

	/** A YUV preview frame: the code drawn small in the middle of a white picture (luminance plane). */
	private static byte[] frame(BarcodeFormat format, String text, int width, int height) throws Exception {
		// The code takes a third of the shorter edge. For a 640x480 preview, side is 160: a QR
		// code is encoded at 160x160, and an EAN-13 at 160x80, half as tall as it is wide.
		int side = Math.min(width, height) / 3;
		BitMatrix code = new MultiFormatWriter().encode(text, format, side, format == BarcodeFormat.QR_CODE ? side : side / 2);
		// The array has the YUV 4:2:0 size: a width*height luminance plane followed by half as
		// many chroma bytes. Only the luminance plane is filled with white; the chroma bytes stay
		// zero.
		byte[] data = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(data, 0, width * height, (byte) 255);
		// Integer division centres the code. For example, a 640-wide frame and a 160-wide code
		// give left = 240.
		int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Each dark module becomes a black luminance byte at row top+y, column left+x,
					// found as row*width + column.
					data[(top + y) * width + left + x] = 0;
				}
			}
		}
		return data;
	}
}
