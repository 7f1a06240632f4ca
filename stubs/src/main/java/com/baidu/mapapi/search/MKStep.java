// Stand-in for the Baidu map SDK class MKStep (written from this project's callers).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One step of a route: where it begins and what to do there. */
public class MKStep {
    private final GeoPoint point;
    private final String content;

    MKStep(GeoPoint point, String content) {
        this.point = point;
        this.content = content;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getContent() {
        return content;
    }
}
