/*
 * Touch listener that returns true for every event, so the view it is set on never handles touches
 * itself; RecordTouchListener installs it on the activity's scroll view.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final RecordTouchListener owner;

    ConsumeTouchListener(RecordTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
