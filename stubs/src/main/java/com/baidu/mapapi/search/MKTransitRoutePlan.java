// Stand-in for the Baidu map SDK class MKTransitRoutePlan (written from this project's callers).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One way of making a trip by transit: walking parts (routes) and rides (lines) taken in turn,
 * route 0, line 0, route 1, ..., line n-1, route n.
 */
public class MKTransitRoutePlan {
    private final GeoPoint start;
    final List<MKRoute> routes = new ArrayList<MKRoute>();
    final List<MKLine> lines = new ArrayList<MKLine>();
    String content;
    /** Whole trip in metres. */
    int distance;

    MKTransitRoutePlan(GeoPoint start) {
        this.start = start;
    }

    public GeoPoint getStart() {
        return start;
    }

    public String getContent() {
        return content;
    }

    public int getDistance() {
        return distance;
    }

    public int getNumRoute() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    public int getNumLines() {
        return lines.size();
    }

    public MKLine getLine(int index) {
        return lines.get(index);
    }
}
