/*
 * Receives the button press from the delete confirmation dialog; only for the positive button does
 * it ask UpdateNodeHelper to remove the chosen executor from the node, and other buttons do
 * nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteUserConfirmListener implements ButtonClickListener {
	private final String serverUserId;
	final AvatarClickListener avatarClickListener;

	DeleteUserConfirmListener(AvatarClickListener avatarClickListener, String serverUserId) {
		this.avatarClickListener = avatarClickListener;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			UpdateNodeHelper.removeUser(avatarClickListener.adapter.activity, serverUserId);
			break;
		default:
			break;
		}
	}
}
