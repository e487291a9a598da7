/*
 * Starts a network sync when the refresh text is tapped, unless one is already running, in which
 * case it only shows a wait message.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.view.View;
import android.widget.Toast;

/**
 * 同步
 */
class SyncClickListener implements View.OnClickListener {
	final Project2OrPlaceActivity activity;
	SyncClickListener(Project2OrPlaceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		if (activity.isSynch) {
			Toast.makeText(activity.getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.synchProject2();
	}

}
