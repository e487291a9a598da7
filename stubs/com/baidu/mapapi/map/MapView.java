/*
 * Stand-in for the Baidu map SDK: MapView, a plain FrameLayout that draws no map. Its BaiduMap
 * keeps the map's state.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is rendered, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing is rendered, so there is nothing to pause. */
    public void onPause() {
    }

    /** Nothing native is held, so there is nothing to release. */
    public void onDestroy() {
    }
}
