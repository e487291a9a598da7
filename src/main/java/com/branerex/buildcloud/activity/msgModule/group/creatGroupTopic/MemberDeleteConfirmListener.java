/*
 * Confirmation callback for removing one member. Only the positive button acts, passing the
 * member's server id to the activity's deleteMembersFromGroup; other buttons do nothing.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class MemberDeleteConfirmListener implements ButtonClickListener {
    final MemberClickListener parent;
    private final String serverUserId;

    MemberDeleteConfirmListener(MemberClickListener parent, String serverUserId) {
        this.parent = parent;
        this.serverUserId = serverUserId;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:// 确定删除
                parent.adapter.activity.deleteMembersFromGroup(serverUserId);
                break;
            default:
                break;
        }
    }
}
