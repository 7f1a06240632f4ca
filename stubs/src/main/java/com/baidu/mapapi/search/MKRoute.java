// Stand-in for the Baidu map SDK class MKRoute (written from this project's callers).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** A walked or driven way, as steps, with a one-line tip such as "步行300米到达终点". */
public class MKRoute {
    private final GeoPoint start;
    final List<MKStep> steps = new ArrayList<MKStep>();
    String tip;
    /** Length in metres. */
    int distance;

    MKRoute(GeoPoint start) {
        this.start = start;
    }

    public GeoPoint getStart() {
        return start;
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }

    public String getTip() {
        return tip;
    }
}
