/*
 * Handles a click on a member avatar in the node member grid. In delete mode it checks the
 * network, then asks for confirmation through a ConfirmDialog whose DeleteConfirmListener removes
 * this member. Otherwise it opens FriendDetailActivity for the member's server id.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class UserItemClickListener implements View.OnClickListener {
    final NodeUserAdapter adapter;
    /**
     * Fixed per bind by NodeUserAdapter and passed to both the delete listener and the detail
     * screen.
     */
    private final String serverUserId;

    UserItemClickListener(NodeUserAdapter adapter, String serverUserId) {
        this.adapter = adapter;
        this.serverUserId = serverUserId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.inDeleteMode) {
            // When offline, only a toast is shown and no dialog opens, so a removal can't be
            // confirmed without a network.
            if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
                Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
                return;
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new DeleteConfirmListener(this, serverUserId));
            confirmDialog.show();
        } else {
            // 跳转到好友详情
            adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
                    .putExtra("serverUserId", serverUserId));
        }
    }

}
