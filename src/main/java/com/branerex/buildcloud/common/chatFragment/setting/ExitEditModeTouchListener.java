/*
 * Leaves delete mode when the grid itself receives a touch-down.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.view.MotionEvent;
import android.view.View;

class ExitEditModeTouchListener implements View.OnTouchListener {
	final ChatFmSettingActivity dw;
    ExitEditModeTouchListener(ChatFmSettingActivity dw) { this.dw = dw; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true consumes only the down event that ended delete mode; in every
                // other case false leaves the event to the grid's normal handling.
                if (dw.adapter.editMode) {
                	dw.adapter.editMode = false;
                    dw.adapter.notifyDataSetChanged();
                    return true;
                }
                break;
        }
        return false; 
    }
}
