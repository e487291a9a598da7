/*
 * Stand-in for the Baidu map SDK: makes MapStatusUpdates.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** An update that moves the map to the given status. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
