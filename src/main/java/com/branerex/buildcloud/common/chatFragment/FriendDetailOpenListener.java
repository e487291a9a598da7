/*
 * Shows the detail screen of the user who sent a chat message when tapped. It passes
 * message.userId under "serverUserId" to FriendDetailActivity, launched from the activity that
 * hosts the adapter's fragment.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.model.DiscussItem;

class FriendDetailOpenListener implements View.OnClickListener { // 查看用户详情

	private final DiscussItem message;

	FriendDetailOpenListener(final MessageAdapter adapter, final DiscussItem message) {
		this.message = message;
		this.adapter = adapter;
	}

	final MessageAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.fragment.getActivity().startActivity(
				new Intent(adapter.fragment.getActivity(), FriendDetailActivity.class).putExtra("serverUserId",
						message.userId));
	}
}
