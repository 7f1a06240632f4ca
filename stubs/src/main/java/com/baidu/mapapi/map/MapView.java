// Stand-in for the Baidu map SDK class MapView (written from this project's callers; no map is drawn).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain background that holds the overlays and places child views at their points. Points
 * map to pixels by the Web Mercator projection around the controller's centre: 256 pixels span
 * the world at zoom 0, twice as many at each level up.
 */
public class MapView extends ViewGroup {
    private static final int BACKGROUND = 0xFFE8E4DA;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND);
    }

    /** No controls are drawn. */
    public void setBuiltInZoomControls(boolean enabled) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Places the child views again after overlays or points changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /** No renderer runs, so there is nothing to pause, resume or save. */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    Point toPixels(GeoPoint point) {
        double scale = 256 * Math.pow(2, controller.zoom);
        return new Point(
                (int) Math.round((worldX(point) - worldX(controller.center)) * scale + getWidth() / 2.0),
                (int) Math.round((worldY(point) - worldY(controller.center)) * scale + getHeight() / 2.0));
    }

    GeoPoint fromPixels(int x, int y) {
        double scale = 256 * Math.pow(2, controller.zoom);
        double wx = worldX(controller.center) + (x - getWidth() / 2.0) / scale;
        double wy = worldY(controller.center) + (y - getHeight() / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round((wx * 360 - 180) * 1E6));
    }

    /** Longitude as a fraction of the world's width. */
    private static double worldX(GeoPoint point) {
        return (point.getLongitudeE6() / 1E6 + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, from the top. */
    private static double worldY(GeoPoint point) {
        double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1E6));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** A tap goes to the overlays from the top down until one handles it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controller.clickEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
            List<Overlay> current = new ArrayList<Overlay>(overlays);
            for (int i = current.size() - 1; i >= 0; i--) {
                if (current.get(i) instanceof ItemizedOverlay
                        && ((ItemizedOverlay<?>) current.get(i)).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /** Children with MapView.LayoutParams stand at their point; others sit at the top left. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                Point at = toPixels(params.point);
                x = at.x;
                y = at.y;
                if (params.align == LayoutParams.BOTTOM_CENTER) {
                    x -= width / 2;
                    y -= height;
                }
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    /** Places a child view at a point of the map. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The view's bottom centre stands on the point. */
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        final GeoPoint point;
        final int align;

        public LayoutParams(int width, int height, GeoPoint point, int align) {
            super(width, height);
            this.point = point;
            this.align = align;
        }
    }
}
