/*
 * Stand-in for the Baidu map SDK's GeoCoder, written from the app's calls; the SDK is not served by any
 * registry here and its answers come from a map service. reverseGeoCode answers later on the main
 * looper with the address in the settings file read by com.baidu.location.LocationSetting (address,
 * province, city, district) for the asked point; without that file the answer has no address and no
 * address detail. A destroyed coder, or one whose listener is null, answers nothing.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;

import java.util.Properties;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final LatLng point = option.getLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onGetReverseGeoCodeResult(lookUp(point));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        Properties setting = LocationSetting.read();
        if (setting == null) {
            return new ReverseGeoCodeResult(point, null, null);
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = setting.getProperty("province");
        detail.city = setting.getProperty("city");
        detail.district = setting.getProperty("district");
        return new ReverseGeoCodeResult(point, setting.getProperty("address"), detail);
    }
}
