/*
 * Handles a tap on an executor's avatar in the node's executor grid, branching on the adapter's
 * editMode flag. In edit mode it checks the network and asks for confirmation, and
 * DeleteUserConfirmListener then removes that user; otherwise it opens that user's detail page.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class AvatarClickListener implements View.OnClickListener {
	/**
	 * Package-visible so DeleteUserConfirmListener can reach the activity through it.
	 */
	final UpdateNodeAdapter adapter;
	private final String serverUserId;

	AvatarClickListener(UpdateNodeAdapter adapter, String serverUserId) {
		this.adapter = adapter;
		this.serverUserId = serverUserId;
	}

	@Override
	public void onClick(View view) {

		 if (adapter.editMode) {
			 // Without a network the delete is refused before any dialog appears.
			 if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
				 Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
				 return;
			 }
			 new ConfirmDialog(adapter.activity,
					 adapter.activity.getString(R.string.tip),
					 adapter.activity.getString(R.string.text_confirmDelete),
					 adapter.activity.getString(R.string.btn_back),
					 adapter.activity.getString(R.string.btn_confirm),
					 new DeleteUserConfirmListener(this, serverUserId)).show();
		 } else {
			adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
		}
	}
}
