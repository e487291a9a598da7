/*
 * Click handler for a member avatar in the grid. Outside delete mode it opens that user's detail
 * screen. In delete mode it asks for confirmation before removing the member, but only for members
 * other than the current user and only while a network is available.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class MemberClickListener implements View.OnClickListener {

	final MemberGridAdapter adapter;

	private final String serverUserId;

	MemberClickListener(MemberGridAdapter adapter, String serverUserId) {
		this.adapter = adapter;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onClick(View v) {
		if (adapter.deleteMode) {
			// The current user's own tile ignores taps in delete mode, matching the adapter, which
			// never shows a delete badge on it.
			if (!adapter.activity.userId.equals(serverUserId)) {
				// Removal is refused offline with a short toast, so the confirm dialog appears
				// only when the network check passes.
				if (!NetworkUtil
						.isNetworkAvailable(adapter.activity)) {
					Toast.makeText(
							adapter.activity
									.getApplicationContext(),
							adapter.activity
									.getString(R.string.the_current_network),
							Toast.LENGTH_SHORT).show();
				} else {
					// Button labels are back, then confirm; DeleteMemberConfirmListener acts only
					// on the positive button, so back leaves the member list unchanged.
					new ConfirmDialog(
							adapter.activity,
							adapter.activity
									.getString(R.string.tip),
							adapter.activity
									.getString(R.string.text_confirmDelete),
							adapter.activity
									.getString(R.string.btn_back),
							adapter.activity
									.getString(R.string.btn_confirm),
							new DeleteMemberConfirmListener(this, serverUserId)).show();
				}
			}
		}
		else {
			// The detail screen is keyed only by the server user ID.
			adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
		}
	}
}
