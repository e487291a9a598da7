/*
 * Touch listener that returns false for every event, so the scroll view still handles each touch
 * itself.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener
{
    final DismissPopupRunnable runnable;

    ScrollTouchListener(DismissPopupRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
