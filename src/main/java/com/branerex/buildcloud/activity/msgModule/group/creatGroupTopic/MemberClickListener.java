/*
 * Handles a tap on a member in the member grid. Outside delete mode it opens FriendDetailActivity
 * for that member's server id; in delete mode it asks for confirmation, and
 * MemberDeleteConfirmListener then removes the member.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;

class MemberClickListener implements View.OnClickListener {
    final MemberGridAdapter adapter;
    private final String serverUserId;

    MemberClickListener(MemberGridAdapter adapter, String serverUserId) {
        this.adapter = adapter;
        this.serverUserId = serverUserId;
    }

    @Override
    public void onClick(View view) {
        if (adapter.deleteMode) {
            // The current user's own entry ignores taps in delete mode, matching
            // MemberGridAdapter, which shows no remove badge on it.
            if (!adapter.activity.userId.equals(serverUserId)) {
                // 正处于删除模式下,去删除
                new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new MemberDeleteConfirmListener(this, serverUserId)).show();
            }
        } else {
            // 点击显示成员详情
            adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
        }
    }
}
