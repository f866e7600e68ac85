/*
 * Stand-in for the Baidu map SDK's GeoCodeResult, written from the app's calls; the SDK is not served
 * by any registry here. The app only names the type; the stand-in GeoCoder never sends one.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
