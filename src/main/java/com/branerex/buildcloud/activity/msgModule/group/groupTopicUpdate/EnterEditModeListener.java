/*
 * Puts the image adapter into edit mode and triggers a redraw, which hides the add cell and shows
 * the delete badges.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {
	ImageTopicAdapter adapter;
	EnterEditModeListener( ImageTopicAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		this.adapter.editMode = true;
		this.adapter.notifyDataSetChanged();
	}
}
