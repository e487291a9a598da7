/*
 * Click handler bound to one avatar that opens FriendDetailActivity from the adapter's activity,
 * passing the user id captured at bind time as the "serverUserId" extra.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.view;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;

class UserClickListener implements View.OnClickListener {
    /**
     * Reads adapter.activity, which is package-private, so this class must stay in the adapter's
     * package.
     */
    final NodeUserAdapter adapter;
    private final String serverUserId;

    UserClickListener(NodeUserAdapter adapter,String serverUserId) {
        this.adapter = adapter;
        this.serverUserId = serverUserId;
    }
    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
                .putExtra("serverUserId", serverUserId));

    }
}
