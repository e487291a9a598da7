/*
 * Closes the create-group screen when the top back icon is tapped.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final CreatGroupActivity activity;

	FinishClickListener(CreatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
