/*
 * A click handler that opens the project detail screen with projectId passed under the "string1"
 * extra; a null or empty projectId makes the click do nothing.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectProject2s.detail.Project2DetailActivity;

class OpenProjectDetailListener implements View.OnClickListener {
	final ProjectProgressActivity activity;

	OpenProjectDetailListener(ProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.projectId != null && !activity.projectId.equals("")) {
			activity.startActivity(new Intent(activity, Project2DetailActivity.class).putExtra("string1", activity.projectId));
		}
	}
}
