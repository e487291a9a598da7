/*
 * Forwards every touch on the calendar grid to the activity's gesture detector, whose result
 * decides whether the touch is consumed.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final SignActivity activity;

    ActivityTouchListener(SignActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // 将该touch事件交给gestureDetector处理
        return activity.gestureDetector.onTouchEvent(event);
    }
}
