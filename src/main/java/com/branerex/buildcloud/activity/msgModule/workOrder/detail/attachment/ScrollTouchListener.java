/*
 * A touch listener that returns false for every event, so the scroll view still handles its own
 * scrolling; it keeps the DismissPopupRunnable that installed it.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final DismissPopupRunnable runnable;
    ScrollTouchListener(final DismissPopupRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
