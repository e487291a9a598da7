/*
 * Connects the remove-member ConfirmDialog to the activity. Only the positive button calls
 * deleteMembers with the member's server id captured when the dialog was built; any other button
 * does nothing here.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteMemberConfirmListener implements ButtonClickListener {
	final MemberItemClickListener parent;
    private final String serverUserId;
    DeleteMemberConfirmListener(MemberItemClickListener parent, String serverUserId) { this.parent = parent; this.serverUserId = serverUserId; }
    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
            	parent.adapter.activity.deleteMembers(serverUserId);
                break;
        }
    }
}
