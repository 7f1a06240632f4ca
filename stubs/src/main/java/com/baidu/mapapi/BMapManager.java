// Stand-in for the Baidu map SDK class BMapManager (written from this project's callers).
package com.baidu.mapapi;

import android.content.Context;

/** There is no map engine or network behind this manager, so the listener is never called. */
public class BMapManager {
    public BMapManager(Context context) {
    }

    /** Any non-empty key is accepted. */
    public boolean init(String key, MKGeneralListener listener) {
        return key != null && key.length() > 0;
    }

    public void start() {
    }

    public void stop() {
    }
}
