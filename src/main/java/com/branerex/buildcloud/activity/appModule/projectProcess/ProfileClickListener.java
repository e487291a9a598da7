/*
 * Opens the detail screen for a post's author, passing the user's server id as the "string1"
 * extra; a null user makes the click do nothing.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail.ProjectProgressDetailActivity;
import com.branerex.buildcloud.entity.User;

class ProfileClickListener implements View.OnClickListener {

	final ProgressListAdapter adapter;
	private final User user;

	ProfileClickListener(ProgressListAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		// The adapter attaches this listener even when a row has no user, so the null check keeps
		// the tap from crashing.
		if (user == null)
			return;
		Intent intent = new Intent(adapter.activity,ProjectProgressDetailActivity.class);
		intent.putExtra("string1", user.getServerUserId());
		adapter.activity.startActivity(intent);
	}
}
