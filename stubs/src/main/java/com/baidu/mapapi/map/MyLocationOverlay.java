// Stand-in for the Baidu map SDK class MyLocationOverlay (written from this project's callers).
package com.baidu.mapapi.map;

/** Holds the "my location" data; nothing is drawn. */
public class MyLocationOverlay extends Overlay {
    private final MapView mapView;
    private LocationData data;
    private boolean compassEnabled;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void enableCompass() {
        compassEnabled = true;
    }
}
