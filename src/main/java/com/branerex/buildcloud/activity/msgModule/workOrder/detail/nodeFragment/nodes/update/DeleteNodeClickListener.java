/*
 * Confirms a node deletion. When the dialog's positive button is clicked it calls deleteNode on
 * the owning UpdateNodeActivity, and every other button id is ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteNodeClickListener implements ButtonClickListener {
    final UpdateNodeActivity activity;

    DeleteNodeClickListener(UpdateNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()){
            case R.id.positiveButton:
                activity.deleteNode();
                break;
            default:
                break;
        }
    }
}
