/*
 * Touch listener that consumes no events: onTouch returns false, so the scroll view still handles
 * every touch itself.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchListener implements View.OnTouchListener {
    final PopupDismissRunnable runnable;

    ScrollViewTouchListener(PopupDismissRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
