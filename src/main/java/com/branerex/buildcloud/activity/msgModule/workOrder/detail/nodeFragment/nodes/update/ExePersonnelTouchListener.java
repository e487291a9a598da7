/*
 * Lets a touch on the executor list leave the adapter's delete mode. While delete mode is on, the
 * first press switches it off, redraws the list and consumes the event.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.MotionEvent;
import android.view.View;

class ExePersonnelTouchListener implements View.OnTouchListener{
    private final UpdateNodeActivity activity;

    ExePersonnelTouchListener(UpdateNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(activity.adapter.inDeleteMode) {
                    activity.adapter.inDeleteMode = false;
                    activity.adapter.notifyDataSetChanged();
                    return true;
                }
            // Outside delete mode, a press falls through to here and returns false, so the list
            // handles the touch as usual.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            default:
                return false;
        }
    }
}
