/*
 * Stand-in for the Baidu map SDK: SDKInitializer. The real one loads the native map engine and
 * checks the app key; the stand-in has neither, so initialising needs no work.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
