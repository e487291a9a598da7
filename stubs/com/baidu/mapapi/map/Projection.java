/*
 * Stand-in for the Baidu map SDK: turns a point on the map view into map coordinates. The view
 * draws no map, so every point of it is the map's centre, the status's target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public LatLng fromScreenLocation(Point point) {
        return status.target;
    }
}
