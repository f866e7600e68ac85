/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener, written from the app's calls; the SDK
 * is not served by any registry here. Called on the main thread with a geocoder's answer.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
