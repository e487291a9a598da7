/*
 * Click handler bound to one grid avatar. It keeps that user's server id and, on a tap, starts the
 * friend detail screen from the adapter's activity, passing the id as the serverUserId extra.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.view;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;

class UserClickListener implements View.OnClickListener {

	final NodeUserAdapter ngsa;
	private final String serverUserId;

	UserClickListener(NodeUserAdapter ngsa, String serverUserId) {
		this.ngsa = ngsa;
		this.serverUserId=serverUserId;
	}

	@Override
	public void onClick(View v) {
		ngsa.activity.startActivity(new Intent(
				ngsa.activity,
				FriendDetailActivity.class).putExtra(
				"serverUserId",serverUserId));
	}
}
