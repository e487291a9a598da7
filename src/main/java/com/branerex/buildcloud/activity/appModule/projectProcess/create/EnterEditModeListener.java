/*
 * Switches the shared adapter into edit mode and asks the grid to redraw, which hides the two
 * fixed cells and shows the delete badges.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;

class EnterEditModeListener implements View.OnClickListener {

	final AttachmentGridAdapter adapter;

	EnterEditModeListener(AttachmentGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
