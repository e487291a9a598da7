/*
 * A click handler tied to one User at construction that opens the personal detail screen with that
 * user's server id as the "string1" extra, so each row needs its own listener.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail.ProjectProgressDetailActivity;
import com.branerex.buildcloud.entity.User;

class OpenUserDetailListener implements View.OnClickListener {
	final ProjectProgressActivity activity;
	private final User user;

	OpenUserDetailListener(ProjectProgressActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ProjectProgressDetailActivity.class).putExtra("string1", user.getServerUserId()));
	}
}
