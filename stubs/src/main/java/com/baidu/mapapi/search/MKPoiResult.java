// Stand-in for the Baidu map SDK class MKPoiResult (written from this project's callers).
package com.baidu.mapapi.search;

import java.util.ArrayList;

/** All matches come in one page. */
public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentNumPois() {
        return pois.size();
    }
}
