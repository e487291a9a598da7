/*
 * Handles taps on a member tile. In edit mode it asks for confirmation before removing that
 * member; otherwise it opens FriendDetailActivity with the member's server user id.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;

class MemberClickListener implements View.OnClickListener {
	final MemberGridAdapter adapter;

	private final String userId;

	MemberClickListener(MemberGridAdapter adapter, String userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode) {

			// The tile whose id equals the activity's own userId cannot be removed, so tapping it
			// in edit mode does nothing.
			if (!adapter.activity.userId.equals(userId)) {
					new ConfirmDialog(adapter.activity,
							adapter.activity.getString(R.string.tip),
							adapter.activity.getString(R.string.text_confirmDelete),
							adapter.activity.getString(R.string.btn_back),
							adapter.activity.getString(R.string.btn_confirm),
							new DeleteMemberConfirmListener(this, userId)
							).show();
			}

		} else {
			adapter.activity.startActivity(
					(new Intent(adapter.activity,
							FriendDetailActivity.class)).putExtra(
									"serverUserId", userId));
		}
	}
}
