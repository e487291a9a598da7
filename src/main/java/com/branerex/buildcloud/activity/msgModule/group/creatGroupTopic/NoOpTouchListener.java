package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener that does nothing -- used to restore normal touch
 * interaction on the scroll view after dismissing a popup window.
 */
class NoOpTouchListener implements View.OnTouchListener {
    /**
     * The runnable argument is accepted but not stored, so the listener holds no state.
     */
    NoOpTouchListener(DismissPopupRunnable dismissPopupRunnable) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the view's default handling.
        return false;
    }
}
