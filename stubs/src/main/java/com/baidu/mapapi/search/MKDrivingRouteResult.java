// Stand-in for the Baidu map SDK class MKDrivingRouteResult (written from this project's callers).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
    final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
