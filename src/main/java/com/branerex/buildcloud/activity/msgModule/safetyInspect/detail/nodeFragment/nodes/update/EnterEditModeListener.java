/*
 * Switches the executor grid into edit mode and redraws it, so getView hides both action cells and
 * shows delete badges.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {
	final UpdateNodeAdapter adapter;

	EnterEditModeListener(UpdateNodeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View arg0) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
