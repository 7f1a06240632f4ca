// Stand-in for the Baidu map SDK class MKLine (written from this project's callers).
package com.baidu.mapapi.search;

/** One ride on a transit line, from the stop where one gets on to the one where one gets off. */
public class MKLine {
    private final String title;
    private final int distance;
    private final int numViaStops;
    private final MKPoiInfo getOnStop;
    private final MKPoiInfo getOffStop;

    MKLine(String title, int distance, int numViaStops, MKPoiInfo getOnStop, MKPoiInfo getOffStop) {
        this.title = title;
        this.distance = distance;
        this.numViaStops = numViaStops;
        this.getOnStop = getOnStop;
        this.getOffStop = getOffStop;
    }

    public String getTitle() {
        return title;
    }

    /** In metres. */
    public int getDistance() {
        return distance;
    }

    public int getNumViaStops() {
        return numViaStops;
    }

    public MKPoiInfo getGetOnStop() {
        return getOnStop;
    }

    public MKPoiInfo getGetOffStop() {
        return getOffStop;
    }
}
