// Stand-in for the Baidu map SDK class MKRoutePlan (written from this project's callers).
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** One way of making a walking or driving trip. */
public class MKRoutePlan {
    final List<MKRoute> routes = new ArrayList<MKRoute>();

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
