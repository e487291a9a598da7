/*
 * Touch handler for the executor grid that turns off the adapter's delete mode on a finger-down
 * touch, redraws the grid, and returns true so the grid does not also handle that touch.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    private final UpdateNodeActivity activity;

    ListTouchListener(UpdateNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stays false outside delete mode, so ordinary taps and scrolls reach the grid untouched.
        boolean flag = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (activity.adapter.deleteMode) {
                    activity.adapter.deleteMode = false;
                    activity.adapter.notifyDataSetChanged();
                    flag = true;
                }
            default:
                break;
        }
        return flag;
    }
}
