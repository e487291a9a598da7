/*
 * A touch listener that holds a PopupDismissRunnable and returns false from onTouch, so touches
 * are not consumed and default handling proceeds.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

class TouchIgnoreListener implements View.OnTouchListener {
    final PopupDismissRunnable runnable;

    TouchIgnoreListener(PopupDismissRunnable popupDismissRunnable) {
        this.runnable = popupDismissRunnable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
