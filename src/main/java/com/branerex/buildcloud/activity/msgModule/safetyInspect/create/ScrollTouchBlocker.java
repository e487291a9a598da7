/*
 * A touch listener whose onTouch always returns false. Touches are therefore never consumed, and
 * the scroll view keeps handling them normally.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchBlocker implements View.OnTouchListener {
    final DismissPopupTask task;

    ScrollTouchBlocker(DismissPopupTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
