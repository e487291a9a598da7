/*
 * Handles the buttons of the member-removal confirm dialog. Only the positive button acts: it
 * calls UpdateNodeHelper.removeUser with the node activity and the server user id captured when
 * the avatar was tapped. Any other button does nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteUserConfirmListener implements ButtonClickListener {
	final UserAvatarClickListener avatarListener;
	private final String serverUserId;

	DeleteUserConfirmListener(UserAvatarClickListener avatarListener,String serverUserId) {
		this.avatarListener = avatarListener;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onButtonClick(View v) {
		switch ( v.getId() ) {
		case R.id.positiveButton:
			UpdateNodeHelper.removeUser(avatarListener.adapter.activity,serverUserId);
			break;
		default:
			break;
		}
	}
}
