/*
 * Stand-in for the Baidu location SDK's BDLocationListener, written from the app's calls; the SDK is
 * not served by any registry here. Called on the main thread with each location report.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
