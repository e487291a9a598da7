/*
 * Touch handler for the related-personnel grid: a press while the member adapter is in delete mode
 * turns delete mode off, redraws the grid and consumes the event.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.MotionEvent;
import android.view.View;

class RelatedPersonnelTouchListener implements View.OnTouchListener {

    private final CreateQualityActivity activity;

    RelatedPersonnelTouchListener(final CreateQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true stops this press from reaching the grid's own handling, so it
                // only exits delete mode. Returning false lets normal touches through.
                if (this.activity.relatedPersonnelAdapter.deleteMode) {
                    this.activity.relatedPersonnelAdapter.deleteMode = false;
                    this.activity.relatedPersonnelAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
