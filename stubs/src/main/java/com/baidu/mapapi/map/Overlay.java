// Stand-in for the Baidu map SDK class Overlay (written from this project's callers).
package com.baidu.mapapi.map;

/** What MapView.getOverlays() holds. */
public abstract class Overlay {
}
