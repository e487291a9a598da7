/*
 * Confirm-dialog handler for deleting a node: only a click whose view id is the positive button
 * calls the activity's deleteNode, and clicks from any other button id do nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteNodeClickListener implements ButtonClickListener{
    final UpdateNodeActivity activity;

    DeleteNodeClickListener(UpdateNodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                activity.deleteNode();
                break;
        }
    }
}
