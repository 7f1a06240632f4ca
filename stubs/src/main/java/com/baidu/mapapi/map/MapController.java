// Stand-in for the Baidu map SDK class MapController (written from this project's callers).
package com.baidu.mapapi.map;

import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Holds the map's centre, zoom level and whether taps reach the overlays. */
public class MapController {
    private final MapView mapView;
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 12;
    boolean clickEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.requestLayout();
    }

    public void setZoom(int level) {
        zoom = level;
        mapView.requestLayout();
    }

    /** There is no animation: the map moves at once. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** The message, if any, is sent once the map has moved. */
    public void animateTo(GeoPoint point, Message done) {
        setCenter(point);
        if (done != null) {
            done.sendToTarget();
        }
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }
}
