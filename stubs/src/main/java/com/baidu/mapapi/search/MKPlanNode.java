// Stand-in for the Baidu map SDK class MKPlanNode (written from this project's callers).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Start or end of a route search. */
public class MKPlanNode {
    public GeoPoint pt;
}
