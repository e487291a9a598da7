/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view's
 * own handling still runs.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
    final PopupDismissTask task;

    PassThroughTouchListener(PopupDismissTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
