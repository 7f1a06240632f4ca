// Stand-in for the Baidu map SDK class RouteOverlay (written from this project's callers).
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/** One marker at the route's start, then one per step (so marker i + 1 is step i). */
public class RouteOverlay extends ItemizedOverlay<OverlayItem> {
    public RouteOverlay(Activity activity, MapView mapView) {
        super(null, mapView);
    }

    public void setData(MKRoute route) {
        removeAll();
        addItem(new OverlayItem(route.getStart(), "", ""));
        for (int i = 0; i < route.getNumSteps(); i++) {
            addItem(new OverlayItem(route.getStep(i).getPoint(), route.getStep(i).getContent(), ""));
        }
    }
}
