/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeOption, written from the app's calls; the SDK is not
 * served by any registry here. Holds the point to look up.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    private LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }
}
