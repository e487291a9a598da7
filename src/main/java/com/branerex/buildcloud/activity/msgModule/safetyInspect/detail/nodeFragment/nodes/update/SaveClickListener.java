/*
 * Forwards a click to SelectNodeUserActivity.save, so the saving logic stays in the activity and
 * this listener holds no state.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final SelectNodeUserActivity activity;

    SaveClickListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
