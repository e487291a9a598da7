/*
 * Stand-in for the Baidu map SDK: turns a point on the map view into map coordinates. The view's
 * centre is the status's target; at zoom level z one pixel spans 2^(18 - z) metres (the SDK's
 * scale, about a metre a pixel at level 18), converted to degrees with a flat-earth
 * approximation around the centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double METRES_PER_DEGREE = 111320.0;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double metresPerPixel = Math.pow(2, 18 - status.zoom);
        double east = (point.x - width / 2.0) * metresPerPixel;
        double north = (height / 2.0 - point.y) * metresPerPixel;
        double latitude = status.target.latitude + north / METRES_PER_DEGREE;
        double longitude = status.target.longitude
                + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude)));
        return new LatLng(latitude, longitude);
    }
}
