/*
 * Touch listener that consumes every event it receives, so the scroll view it is set on during
 * voice recording cannot scroll.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.MotionEvent;
import android.view.View;

 class ScrollTouchBlocker implements View.OnTouchListener {
        final VoiceTouchListener owner;

        ScrollTouchBlocker(VoiceTouchListener outer) {
            owner = outer;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return true;
        }
    }
