/*
 * Opens GroupActivity from the list header's text and finishes the create-group screen, so it is
 * not left on the back stack.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.group.GroupActivity;

class StartGroupActivityListener implements View.OnClickListener {
	final CreatGroupActivity activity;

	StartGroupActivityListener(CreatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.startActivity(new Intent(this.activity,
				GroupActivity.class));
		this.activity.finish();
	}
}
