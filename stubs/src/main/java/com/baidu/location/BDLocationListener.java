// Stand-in for the Baidu map SDK class BDLocationListener (location part; written from this project's callers).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
