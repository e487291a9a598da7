/*
 * Touch handler for the related-personnel grid. A finger going down while the grid's adapter is in
 * edit mode switches edit mode off, redraws the grid and consumes the event; any other touch
 * returns false and reaches the grid as usual.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.MotionEvent;
import android.view.View;

class RelatedPersonnelTouchListener implements View.OnTouchListener {
    /**
     * Gives access to the adapter whose editMode flag this listener clears.
     */
    private final CreateSafetyActivity activity;

    RelatedPersonnelTouchListener(CreateSafetyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the grid leaves the edit mode and consumes the event
                if (activity.relatedPersonnelAdapter.editMode) {
                    activity.relatedPersonnelAdapter.editMode = false;
                    activity.relatedPersonnelAdapter.notifyDataSetChanged();

                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
