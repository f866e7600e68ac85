/*
 * Holds a named place with its address and coordinates, all set once in the constructor.
 */
package com.h2y.android.shop.activity.model;

/**
 * 地图上的一个地点: a name, its address and its position.
 */
public class LocationBean {
    /**
     * The coordinates are public and not final, so any holder can move the point; name and address
     * can only be read.
     */
    public double latitude;
    public double longitude;
    private String locName;
    private String addStr;

    public LocationBean(String locName, String addStr, double latitude, double longitude) {
        this.locName = locName;
        this.addStr = addStr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLocName() {
        return locName;
    }

    public String getAddStr() {
        return addStr;
    }
}
