package com.mivotro.shaoxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.mivotro.shaoxing.barcode.scan.CameraController;
import com.mivotro.shaoxing.ui.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * 绘制扫描取景框的视图
 */
public final class ViewfinderView extends View {

	/**绘制取景框边框的画笔 */
	private final Paint paint;
	/** 十六进制颜色，用于设置整个取景框之外半透明的遮罩效果 */
	private final int maskColor;
	/**扫描结果颜色，结果出来获取的一张图 */
	private final int resultBitmapColor;
	/**取景框边框颜色 */
	private final int frameColor;
	/**扫描线颜色 */
	private final int laserColor;
	/**扫描点颜色 */
	private final int resultPointColor;
	/** 扫描线透明度索引 */
	private int laserIndex;
	private static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;
	/**扫描结果的一张图*/
	private Bitmap resultBitmap;
	
	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultBitmapColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		laserIndex = 0;
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraController.get().getFramingRect(); // Get the camera frame size 
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		// The mask color depends on whether a result bitmap is shown
		paint.setColor(resultBitmap != null ? resultBitmapColor : maskColor);

		// Draw the mask around the frame
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left-100, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1 + 100, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		
		// If there is a scanning result, only the result image is drawn over the frame
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} 
		// If there is no scanning result, draw the frame of the scanner and the scanning line
		else {		
			// Draw the frame border
			paint.setColor(frameColor);
			int drawWidth = 2;
			canvas.drawRect(frame.left-100, frame.top, frame.right + 1+100, frame.top + drawWidth, paint);
			canvas.drawRect(frame.left-100, frame.top + drawWidth, frame.left + drawWidth-100, frame.bottom - 1, paint);
			canvas.drawRect(frame.right+100, frame.top, frame.right + 1+100, frame.bottom - 1, paint);
			canvas.drawRect(frame.left-100, frame.bottom - 1, frame.right + 1 + 100, frame.bottom + 1, paint);
			
			// Draw the scan line, whose alpha changes on each redraw
			paint.setColor(laserColor);
			paint.setAlpha(LASER_ALPHAS[laserIndex]);
			laserIndex = (laserIndex + 1) % LASER_ALPHAS.length;
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + drawWidth-100, middle - 1, frame.right - 1 + 100, middle + 2, paint);
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(0xFF);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(0x7F);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}
			// Only refresh the scanner's area
			postInvalidateDelayed(80, frame.left-100, frame.top, frame.right + 100, frame.bottom);
		}
		
	}
	
	/* Remove the previous scan results */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}
	
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}
}
