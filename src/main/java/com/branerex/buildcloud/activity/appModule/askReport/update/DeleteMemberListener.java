/*
 * Handles a tap on a member row's delete icon by opening a confirmation dialog. The dialog's
 * confirm button is a RemovePersonClickListener, which gets this listener plus the user and row
 * position captured when the row was bound.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ConfirmDialog;

class DeleteMemberListener implements View.OnClickListener {
	
	final MemberAdapter adapter;
	private final User user;
	private final int position;

	DeleteMemberListener(MemberAdapter adapter, User user, int arg0) {
		this.adapter = adapter;
		this.user = user;
		this.position = arg0;
	}

	@Override
	public void onClick(View v) {
		new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip),
				adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back),
				adapter.activity.getString(R.string.btn_confirm), new RemovePersonClickListener(this,
						user, position)).show();
	}
	
}
