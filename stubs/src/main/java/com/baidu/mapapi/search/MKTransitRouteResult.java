// Stand-in for the Baidu map SDK class MKTransitRouteResult (written from this project's callers).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
    final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

    public int getNumPlan() {
        return plans.size();
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
