/*
 * Forwards a click on the bound view to SelectNodeUserActivity.save.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.View;

/**
 * button handler: save.
 */
class SaveClickListener implements View.OnClickListener {
	final SelectNodeUserActivity activity;

	SaveClickListener(SelectNodeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
	}
}
