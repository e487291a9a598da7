/*
 * Handles the buttons of the member-removal confirm dialog. Only the positive button acts, passing
 * the fragment and the chosen server user id to WorkOrderDetailUtil.removeRelatedUser. Any other
 * button does nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class MemberRemoveConfirmListener implements ButtonClickListener {
    private final String serverUserId;
    final MemberItemClickListener owner;

    MemberRemoveConfirmListener(MemberItemClickListener owner, String serverUserId) {
        this.owner = owner;
        this.serverUserId = serverUserId;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
        case R.id.positiveButton:
            WorkOrderDetailUtil.removeRelatedUser(owner.adapter.fragment, serverUserId);
            break;

        default:
            break;
        }
    }
}
