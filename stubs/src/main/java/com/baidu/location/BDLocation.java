// Stand-in for the Baidu map SDK class BDLocation (location part; written from this project's callers).
package com.baidu.location;

/** One position fix, in degrees. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;

    BDLocation(double latitude, double longitude, float radius, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy of the fix, in metres. */
    public float getRadius() {
        return radius;
    }

    public float getDerect() {
        return direction;
    }
}
