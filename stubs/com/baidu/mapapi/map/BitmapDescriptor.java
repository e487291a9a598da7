/*
 * Stand-in for the Baidu map SDK: a marker image. The app only declares fields of this type;
 * nothing creates one.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private BitmapDescriptor() {
    }
}
