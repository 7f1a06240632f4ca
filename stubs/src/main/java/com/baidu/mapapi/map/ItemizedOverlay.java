// Stand-in for the Baidu map SDK class ItemizedOverlay (written from this project's callers).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers at points. MapView passes each tap to onTap(GeoPoint, MapView), which finds the marker
 * under the tap (its image stands on the point, bottom centre) and calls onTap(index).
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    /** Marker size used when a marker has no size of its own, in pixels. */
    private static final int DEFAULT_MARKER_SIZE = 32;

    protected MapView mMapView;
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mMapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void addItem(List<Item> items) {
        this.items.addAll(items);
    }

    public boolean removeItem(Item item) {
        return items.remove(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** A marker was tapped. Returns whether the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** The map was tapped at pt. The topmost (last added) marker under it gets onTap(index). */
    public boolean onTap(GeoPoint pt, MapView mapView) {
        Point tap = mapView.toPixels(pt);
        for (int i = items.size() - 1; i >= 0; i--) {
            Drawable marker = items.get(i).marker != null ? items.get(i).marker : defaultMarker;
            int width = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : DEFAULT_MARKER_SIZE;
            int height = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : DEFAULT_MARKER_SIZE;
            Point at = mapView.toPixels(items.get(i).getPoint());
            if (Math.abs(tap.x - at.x) <= width / 2 && tap.y <= at.y && tap.y >= at.y - height) {
                return onTap(i);
            }
        }
        return false;
    }
}
