/*
 * Handles a tap on one member avatar in the grid. Outside delete mode it opens that user's detail
 * screen; in delete mode it shows a confirmation dialog, whose positive button reaches
 * ConfirmDeleteListener, which performs the removal using this listener's adapter.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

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
	
	MemberClickListener(MemberGridAdapter adapter,String serverUserId) {
		this.adapter = adapter;
		this.serverUserId = serverUserId;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.deleteMode) {

			// In delete mode, a tap on the current user's own tile does nothing, matching the
			// grid, which gives that tile no delete badge.
			if (!adapter.activity.userId.equals(serverUserId)) {
				// Without a network the removal is refused at once with a toast, and no dialog is
				// shown.
				if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
					Toast.makeText(adapter.activity.getApplicationContext(),
							adapter.activity.getString(R.string.the_current_network),
							Toast.LENGTH_SHORT).show();
					
				} else {
					ConfirmDialog dialog = new ConfirmDialog(adapter.activity,
							adapter.activity.getString(R.string.tip),
							adapter.activity.getString(R.string.text_confirmDelete),
							adapter.activity.getString(R.string.btn_back),
							adapter.activity.getString(R.string.btn_confirm),
							new ConfirmDeleteListener(this,serverUserId));
					dialog.show();
				}
			}
			 
		} else {
			adapter.activity.startActivity(new Intent(adapter.activity, FriendDetailActivity.class)
					.putExtra("serverUserId", serverUserId));
		}
	}
}
