/*
 * Stand-in for the Baidu map SDK: the map of a MapView. Nothing is drawn; the map keeps its
 * status (centre and zoom), the location layer's switch and data, and tells its status listener
 * about a move on the main thread, as the SDK does when an animation runs and ends. It has no
 * status until the first move, and no Projection until then.
 */
package com.baidu.mapapi.map;

import android.os.Handler;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    private MapStatus status;
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** Moves the map at once; the listener hears start, change and finish afterwards. */
    public void animateMapStatus(MapStatusUpdate update) {
        LatLng target = update.status.target;
        float zoom = update.status.zoom;
        if (status != null) {
            if (target == null) {
                target = status.target;
            }
            if (Float.isNaN(zoom)) {
                zoom = status.zoom;
            }
        }
        if (target == null) {
            return;
        }
        // A map never zoomed starts at level 12.
        final MapStatus moved = new MapStatus(target, Float.isNaN(zoom) ? 12f : zoom);
        status = moved;
        new Handler(view.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(moved);
                    listener.onMapStatusChange(moved);
                    listener.onMapStatusChangeFinish(moved);
                }
            }
        });
    }

    /** Null until the map has a status. */
    public Projection getProjection() {
        return status == null ? null : new Projection(status);
    }
}
