// Stand-in for the Baidu map SDK class MKAddrInfo (written from this project's callers).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Answer to a geocode: the point of the address. */
public class MKAddrInfo {
    public GeoPoint geoPt;
}
