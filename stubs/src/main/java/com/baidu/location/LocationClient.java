// Stand-in for the Baidu map SDK class LocationClient (location part; written from this project's callers).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Each requestLocation() on a started client posts one fix to the main looper, read from the
 * data file baidu/location.properties (latitude, longitude, radius, direction of this device).
 */
public class LocationClient {
    private static final String FIX_FILE = "baidu/location.properties";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    /** A fix still waiting to be delivered is dropped. */
    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = readFix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private static BDLocation readFix() {
        Properties fix = new Properties();
        try (InputStream in = LocationClient.class.getClassLoader().getResourceAsStream(FIX_FILE)) {
            if (in == null) {
                throw new IllegalStateException("missing " + FIX_FILE);
            }
            fix.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FIX_FILE, e);
        }
        return new BDLocation(Double.parseDouble(fix.getProperty("latitude")),
                Double.parseDouble(fix.getProperty("longitude")),
                Float.parseFloat(fix.getProperty("radius")),
                Float.parseFloat(fix.getProperty("direction", "0")));
    }
}
