/*
 * Stand-in for the Baidu location SDK: one location report from LocationClient. A failed fix
 * carries Double.MIN_VALUE (4.9E-324) as latitude and longitude, as the SDK reports it. The
 * address comes whole from the setting (see LocationClient), so its parts (province, city,
 * district, street, street number) are unknown and null.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;

    BDLocation(double latitude, double longitude, float radius, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** The whole address, or null when none is known or the option did not ask for it. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }
}
