/*
 * Puts the voice grid into edit mode and redraws it, so rebinding swaps play listeners for delete
 * listeners.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

class VoiceEditModeClickListener implements View.OnClickListener {
	final VoiceGridAdapter adapter;

	VoiceEditModeClickListener(VoiceGridAdapter adapter) {
		this.adapter = adapter;

	}

	@Override
	public void onClick(View v) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
