/*
 * Puts the member grid into edit mode and redraws it, which hides the control tiles and badges
 * deletable members.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
	final MemberGridAdapter adapter;

	EditModeClickListener(MemberGridAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
