// Stand-in for the Baidu map SDK class MKWalkingRouteResult (written from this project's callers).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {
    final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
