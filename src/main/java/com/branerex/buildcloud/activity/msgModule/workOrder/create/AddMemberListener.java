/*
 * Puts the member grid into edit mode and redraws it, so delete badges appear and the two trailing
 * tiles hide.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

class AddMemberListener implements View.OnClickListener {
	final MemberAdapter adapter;

	AddMemberListener(MemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
