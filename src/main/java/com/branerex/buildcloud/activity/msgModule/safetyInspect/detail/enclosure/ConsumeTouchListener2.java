/*
 * Touch listener that returns true for every event, so the view holding it consumes all touches;
 * VoiceRecordTouchListener sets it on the scroll view.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
    final VoiceRecordTouchListener parent;

    ConsumeTouchListener2(final VoiceRecordTouchListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
