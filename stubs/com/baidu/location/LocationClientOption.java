/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. The stand-in acts on the
 * scan span (repeat interval) and on whether an address is wanted; the rest are accepted and
 * change nothing, as the stand-in has no sensors, caches, notifications or service process.
 */
package com.baidu.location;

public class LocationClientOption {

    /** How the SDK would locate; the stand-in reads its fix from a setting whatever the mode. */
    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /** Coordinate system of the fixes; the stand-in's setting is taken to be in it already. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started; below 1000 a start gives a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether fixes carry the address. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
