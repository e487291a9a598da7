/*
 * Stand-in for the Baidu location SDK: LocationClient. There is no positioning here; the fix
 * comes from Java system properties, read afresh for every report:
 *   baidu.location          "latitude,longitude" or "latitude,longitude,radius" in decimal
 *                           degrees (bd09ll) and metres, e.g. "39.915,116.404,30";
 *                           unset, blank or unreadable means no fix.
 *   baidu.location.address  the address of that fix (optional); handed out only when the option
 *                           asks for addresses (setIsNeedAddress(true)).
 * With no fix a report still arrives, carrying Double.MIN_VALUE as latitude and longitude, as the
 * SDK reports a failed fix. start() delivers a report and then one every scan span (when it is
 * 1000 ms or more) until stop(); requestLocation() asks for one more report while started.
 * Reports reach the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Handler handler;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public LocationClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(periodic);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(periodic);
        handler.removeCallbacks(once);
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a report is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(once);
        return 0;
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = currentFix();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentFix() {
        String setting = System.getProperty("baidu.location", "").trim();
        String[] parts = setting.split(",");
        try {
            if (parts.length == 2 || parts.length == 3) {
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());
                float radius = parts.length == 3 ? Float.parseFloat(parts[2].trim()) : 0f;
                String address = option.isNeedAddress
                        ? System.getProperty("baidu.location.address") : null;
                return new BDLocation(latitude, longitude, radius, address);
            }
        } catch (NumberFormatException e) {
            // unreadable setting: no fix
        }
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
    }
}
