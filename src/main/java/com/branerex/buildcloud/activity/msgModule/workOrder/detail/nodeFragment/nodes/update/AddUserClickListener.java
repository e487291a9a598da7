/*
 * Opens SelectNodeUserActivity to add members to the node. It passes the server ids of the current
 * members as the preselection, isSignleChecked false, and the node's work order id, and the picked
 * ids come back to UpdateNodeActivity.onActivityResult.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class AddUserClickListener implements View.OnClickListener {
    final NodeUserAdapter adapter;

    AddUserClickListener(NodeUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 传入已选用户ID到下一页
        ArrayList<String> contacts = new ArrayList<String>();
        for (User user : adapter.activity.users) {
            contacts.add(user.getServerUserId());
        }
        Intent intent = new Intent(adapter.activity, SelectNodeUserActivity.class)
                .putExtra("isSignleChecked", false)// 是否单选
                .putStringArrayListExtra("string1", contacts)// contacts选中的userids
                .putExtra("string2", adapter.activity.orderNode.getOrderId());// 工作流id
        // Request code 96 must match the check in UpdateNodeActivity.onActivityResult, or the
        // selection is ignored there.
        adapter.activity.startActivityForResult(intent, 96);
    }
}
