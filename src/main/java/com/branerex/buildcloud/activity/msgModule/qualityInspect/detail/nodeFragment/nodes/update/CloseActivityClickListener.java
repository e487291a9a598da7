/*
 * Click handler that finishes the given SelectNodeUserActivity and so closes the picker screen.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

/**
 * 关闭button
 */
class CloseActivityClickListener implements View.OnClickListener {
	final SelectNodeUserActivity activity;

	CloseActivityClickListener(SelectNodeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
