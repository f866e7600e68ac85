/*
 * Stand-in for the Baidu location SDK's LocationClient, written from the app's calls; the SDK is not
 * served by any registry here and needs a device. start() reports once, later on the main looper, to
 * every registered listener: the place in the settings file read by LocationSetting (latitude,
 * longitude, address, locationDescribe; locType, 161 if not given), or, without that file, locType 62
 * (no fix) and no position. A client stopped before the report is due reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    /** Reported when there is no settings file: no fix. */
    private static final int NO_FIX = 62;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts a stopped client; it then reports once. Does nothing on a started client. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        Properties setting = LocationSetting.read();
        if (setting == null) {
            location.setLocType(NO_FIX);
            return location;
        }
        location.setLocType(Integer.parseInt(setting.getProperty("locType", "161").trim()));
        location.setLatitude(Double.parseDouble(setting.getProperty("latitude", "0").trim()));
        location.setLongitude(Double.parseDouble(setting.getProperty("longitude", "0").trim()));
        location.setAddrStr(setting.getProperty("address"));
        location.setLocationDescribe(setting.getProperty("locationDescribe"));
        return location;
    }
}
