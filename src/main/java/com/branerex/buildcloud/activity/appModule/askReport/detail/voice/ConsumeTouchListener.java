/*
 * Installed on the scroll view during voice recording. It returns true for every touch, which
 * consumes each event so the scroll view does not scroll while the record button is held.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements android.view.View.OnTouchListener {

    final VoiceTouchListener owner;

    ConsumeTouchListener(VoiceTouchListener voiceTouchListener) {
        owner = voiceTouchListener;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
