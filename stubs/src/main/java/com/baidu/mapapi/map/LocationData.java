// Stand-in for the Baidu map SDK class LocationData (written from this project's callers).
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    /** Radius of the fix, in metres. */
    public float accuracy;
    public float direction;
}
