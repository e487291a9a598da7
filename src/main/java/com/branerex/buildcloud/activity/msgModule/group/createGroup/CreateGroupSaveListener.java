/*
 * Forwards a click on its view to the activity's save method, with no checks of its own.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.view.View;

class CreateGroupSaveListener implements View.OnClickListener {
	final CreatGroupActivity activity;

	CreateGroupSaveListener(final CreatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
	}
}
