/*
 * Closes the project picker when the back arrow is tapped, by finishing ProjectActivity without
 * setting a result.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.view.View;

/**
 * 返回按钮事件
 */
class BackClickListener implements View.OnClickListener {
	final ProjectActivity activity;

	BackClickListener(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
