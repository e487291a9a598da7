/*
 * Handles the buttons of the member-removal confirm dialog: only the positive button removes the
 * chosen member, through CreateCrmHelper, with the activity reached via the parent click
 * listener's adapter.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteMemberConfirmListener implements ButtonClickListener {

	final MemberClickListener parent;
	private final String serverUserId;

	DeleteMemberConfirmListener(MemberClickListener parent, String serverUserId) {
		this.parent = parent;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			CreateCrmHelper.removeMember(parent.adapter.activity, serverUserId);
			break;
		// Any other button ID falls through without changing anything.
		default:
			break;
		}
	}
}
