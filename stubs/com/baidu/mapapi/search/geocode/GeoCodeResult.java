/*
 * Stand-in for the Baidu map SDK: the answer to a forward geocode. The app asks only for reverse
 * geocodes, so the stand-in's GeoCoder never makes one; the type exists for the listener.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    private final String address;

    GeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
