// Stand-in for the Baidu map SDK class MKGeneralListener (written from this project's callers).
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
