/*
 * Closes the user selection screen on click without calling its save method.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SelectNodeUserActivity activity;

    CancelClickListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
