/*
 * Switches the shared video grid adapter into delete mode when its trailing tile is clicked, then
 * redraws the grid so delete badges appear and the tile hides.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

class AddVideoClickListener implements View.OnClickListener {
	final VideoGridAdapter adapter;

	AddVideoClickListener(VideoGridAdapter videoGridAdapter) {
		adapter = videoGridAdapter;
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
