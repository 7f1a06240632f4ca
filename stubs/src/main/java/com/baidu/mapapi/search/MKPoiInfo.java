// Stand-in for the Baidu map SDK class MKPoiInfo (written from this project's callers).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String address;
    public String phoneNum;
    public GeoPoint pt;
    /** 1 for a bus/transit stop, 0 for any other place. */
    public int ePoiType;
}
