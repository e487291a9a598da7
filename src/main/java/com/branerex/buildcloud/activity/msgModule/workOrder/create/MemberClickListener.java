/*
 * Handles taps on a member tile. Outside edit mode it opens the member's detail screen with the
 * server user id. In edit mode it ignores the current user's own tile, shows a toast when no
 * network is available, and otherwise asks for confirmation through a dialog whose
 * ConfirmDeleteListener removes the member.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class MemberClickListener implements View.OnClickListener {

	final MemberAdapter adapter;
	private final String memberId;

	MemberClickListener(MemberAdapter adapter, String memberId) {
		this.adapter = adapter;
		this.memberId = memberId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.editMode) {
			if (adapter.activity.userId.equals(memberId)) {
				return;
			}

			// The network is checked before the dialog, so removal is only offered while a
			// connection is reported.
			if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
				Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network),
						Toast.LENGTH_SHORT).show();
			} else {
				ConfirmDialog mDialog = new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip),
						adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back),
						adapter.activity.getString(R.string.btn_confirm), new ConfirmDeleteListener(this, memberId));

				mDialog.show();
			}
		} else {
			adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).
					putExtra("serverUserId", memberId));
		}
	}
}
