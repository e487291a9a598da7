/*
 * Stand-in for the Baidu map SDK: GeoCoder, answering reverse geocodes without a server. A point
 * within 100 m of the location fix set in the system property baidu.location ("latitude,longitude",
 * see com.baidu.location.LocationClient) gets that fix's address from baidu.location.address;
 * any other point gets its coordinates as text, "latitude, longitude" to six decimals. The answer
 * reaches the listener on the main thread after the call returns, as the SDK's network answer
 * does, so a listener set just after the request still hears it.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

    private static final double NEAR_METRES = 100;
    private static final double METRES_PER_DEGREE = 111320.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the option names no point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        if (point == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(addressOf(point)));
                }
            }
        });
        return true;
    }

    /** Drops the listener and any answer not yet delivered. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static String addressOf(LatLng point) {
        String address = System.getProperty("baidu.location.address");
        String[] fix = System.getProperty("baidu.location", "").split(",");
        if (address != null && fix.length >= 2) {
            try {
                double latitude = Double.parseDouble(fix[0].trim());
                double longitude = Double.parseDouble(fix[1].trim());
                double north = (point.latitude - latitude) * METRES_PER_DEGREE;
                double east = (point.longitude - longitude) * METRES_PER_DEGREE
                        * Math.cos(Math.toRadians(latitude));
                if (Math.hypot(north, east) <= NEAR_METRES) {
                    return address;
                }
            } catch (NumberFormatException e) {
                // unreadable setting: no known fix
            }
        }
        return String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude);
    }
}
