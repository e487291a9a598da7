/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches;
 * VoiceRecordTouchListener puts it on the scroll view while recording.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 吞掉所有触摸事件
 */
class NoopTouchListener implements OnTouchListener {
    final VoiceRecordTouchListener owner;

    NoopTouchListener(VoiceRecordTouchListener listener) {
        owner = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
