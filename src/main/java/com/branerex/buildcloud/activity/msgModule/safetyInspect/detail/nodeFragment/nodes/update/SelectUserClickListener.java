/*
 * Opens SelectNodeUserActivity for multiple selection with request code 96, passing the node's
 * current executor ids as string1 and the order id as string2. UpdateNodeActivity.onActivityResult
 * picks up the result under that same code.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class SelectUserClickListener implements View.OnClickListener {
	final UpdateNodeAdapter adapter;

	SelectUserClickListener(UpdateNodeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> serverUserIds = new ArrayList<String>();
		for (User user : adapter.activity.users) {
			serverUserIds.add(user.getServerUserId());
		}

		adapter.activity.startActivityForResult(new Intent(adapter.activity, SelectNodeUserActivity.class)
				.putExtra("isSignleChecked", false).putStringArrayListExtra("string1", serverUserIds).putExtra("string2", adapter.activity.orderNode.getOrderId()), 96);
	}
}
