/*
 * Switches the shared voice grid adapter into delete mode when its trailing tile is clicked, then
 * redraws the grid so the cells rebind with delete listeners.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

class AddVoiceClickListener implements View.OnClickListener {
	final VoiceGridAdapter adapter;

	AddVoiceClickListener(VoiceGridAdapter voiceGridAdapter) {

		adapter = voiceGridAdapter;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		adapter.deleteMode = true;
		adapter.notifyDataSetChanged();
	}
}
