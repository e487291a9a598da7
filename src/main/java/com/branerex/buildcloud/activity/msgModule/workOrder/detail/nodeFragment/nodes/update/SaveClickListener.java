/*
 * Save button on the user selection screen; the click only calls the activity's save method.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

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
