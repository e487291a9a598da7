package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener implementation that hides the keyboard and disables
 * delete mode when the user touches the screen.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    private final CreatGroupTopicActivity activity;

    HideKeyboardTouchListener(CreatGroupTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The keyboard is hidden on every touch event, not only on ACTION_DOWN.
        activity.hideKeyboard();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disable delete mode of the member grid when screen is touched
                if (activity.adapter.deleteMode) {
                    activity.adapter.deleteMode = false;
                    activity.adapter.notifyDataSetChanged();
                    // The down event that leaves delete mode is consumed, so that tap does nothing
                    // else. All other touches pass through.
                    return true;
                }
                break;
        }
        return false;
    }
}
