/*
 * Opens the member picker for a node. It gathers the server ids of the users the grid already
 * shows and passes them with the order id and the multi-select flag. It starts the picker under
 * request code 96, which UpdateNodeActivity.onActivityResult reads back.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

/**
 * 点击了邀请用户按钮
 */
class AddUsersClickListener implements View.OnClickListener {
	final NodeUserGridAdapter adapter;

	AddUsersClickListener(NodeUserGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,SelectNodeUserActivity.class);
		intent.putExtra("isSignleChecked", false);
		ArrayList<String> userIds = new ArrayList<String>();
		for(User user : adapter.activity.users){
			userIds.add(user.getServerUserId());
		}
		intent.putStringArrayListExtra("string1", userIds);
		intent.putExtra("string2", adapter.activity.orderNode.getOrderId());
		adapter.activity.startActivityForResult(intent,96);
	}
}
