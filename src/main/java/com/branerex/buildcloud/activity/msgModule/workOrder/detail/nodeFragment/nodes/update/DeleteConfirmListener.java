/*
 * Button handler for the member-removal confirm dialog. Only the positive button removes the
 * member, through UpdateNodeHelper.removeUser with the activity behind the click listener and the
 * server user id fixed at construction; any other button does nothing.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteConfirmListener implements ButtonClickListener {
    final UserItemClickListener itemListener;
    private final String serverUserId;

    DeleteConfirmListener(UserItemClickListener itemListener, String serverUserId) {
        this.itemListener = itemListener;
        this.serverUserId = serverUserId;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                UpdateNodeHelper.removeUser(itemListener.adapter.activity, serverUserId);
                break;
            default:
                break;
        }
    }
}
