/*
 * Handles the buttons of the dialog that confirms removing a member. Only the positive button
 * removes the user, through the activity's deleteMembersFromGroup; every other button does
 * nothing.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteMemberConfirmListener implements ButtonClickListener {
	private final String userId;
	final MemberClickListener clickListener;

	DeleteMemberConfirmListener(MemberClickListener clickListener, String userId) {
		this.clickListener = clickListener;
		// userId is the server user id captured when the dialog was built.
		this.userId = userId;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			clickListener.adapter.activity.deleteMembersFromGroup(userId);
			break;
		default:
			break;
		}

	}
}
