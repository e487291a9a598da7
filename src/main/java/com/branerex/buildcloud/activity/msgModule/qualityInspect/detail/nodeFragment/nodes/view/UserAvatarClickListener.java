/*
 * Opens the friend detail screen when a user's avatar is tapped. The click starts that screen from
 * the adapter's activity and passes the server user id captured at bind time as the "serverUserId"
 * extra.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.view;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;

class UserAvatarClickListener implements View.OnClickListener {
	private final String serverUserId;
	final NodeUserAdapter adapter;
	
	UserAvatarClickListener(NodeUserAdapter adapter, String serverUserId) {
		this.adapter = adapter;
		this.serverUserId = serverUserId;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
	}
	
}
