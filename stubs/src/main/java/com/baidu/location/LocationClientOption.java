// Stand-in for the Baidu map SDK class LocationClientOption (location part; written from this project's callers).
package com.baidu.location;

/** Settings are kept; the stand-in's fixes come from one data file whatever they say. */
public class LocationClientOption {
    String addrType;
    boolean openGps;
    String coorType;
    int scanSpan;
    int poiNumber;
    int poiDistance;
    boolean cacheDisabled;
    boolean poiExtraInfo;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void setPoiDistance(int poiDistance) {
        this.poiDistance = poiDistance;
    }

    public void disableCache(boolean disabled) {
        this.cacheDisabled = disabled;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
