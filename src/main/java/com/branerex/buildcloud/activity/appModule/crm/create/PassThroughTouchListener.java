package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns false for every event, so it consumes nothing and the view's normal
 * touch handling goes on; it keeps the PopupDismisser it was given as a field.
 */
class PassThroughTouchListener implements View.OnTouchListener {
    final PopupDismisser dismissRunnable;

    PassThroughTouchListener(PopupDismisser dismissRunnable) {
        this.dismissRunnable = dismissRunnable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
