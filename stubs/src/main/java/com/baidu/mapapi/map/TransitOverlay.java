// Stand-in for the Baidu map SDK class TransitOverlay (written from this project's callers).
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;

/** One marker at the plan's start, then one per step of its walking parts (stops, end). */
public class TransitOverlay extends ItemizedOverlay<OverlayItem> {
    public TransitOverlay(Activity activity, MapView mapView) {
        super(null, mapView);
    }

    public void setData(MKTransitRoutePlan plan) {
        removeAll();
        addItem(new OverlayItem(plan.getStart(), "", ""));
        for (int r = 0; r < plan.getNumRoute(); r++) {
            MKRoute route = plan.getRoute(r);
            for (int i = 0; i < route.getNumSteps(); i++) {
                addItem(new OverlayItem(route.getStep(i).getPoint(), route.getStep(i).getContent(), ""));
            }
        }
    }
}
