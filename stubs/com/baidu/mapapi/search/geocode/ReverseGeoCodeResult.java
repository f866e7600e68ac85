/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult, written from the app's calls; the SDK is not
 * served by any registry here. The address found for a point: the full address and its parts.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {

    /** The parts of an address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;

        @Override
        public String toString() {
            return province + " " + city + " " + district;
        }
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail;

    public ReverseGeoCodeResult(LatLng location, String address, AddressComponent addressDetail) {
        this.location = location;
        this.address = address;
        this.addressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult{location=" + location + ", address=" + address
                + ", addressDetail=" + addressDetail + "}";
    }
}
