/*
 * Click handler that opens ProjectProgressDetailActivity for the user captured at construction,
 * passing the user's server id as the "string1" extra.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail.ProjectProgressDetailActivity;
import com.branerex.buildcloud.entity.User;

class UserDetailClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final User user;
	UserDetailClickListener(ProgressListAdapter adapter,User user){
		outer=adapter;
		this.user=user;
	}
	@Override
	public void onClick(View v) {
		// A null user makes the click do nothing.
		if (user == null)
			return;
		outer.activity.startActivity(new Intent(outer.activity,ProjectProgressDetailActivity.class)
		.putExtra("string1", user.getServerUserId()));
	}
}
