/*
 * Switches the file adapter into edit mode and calls notifyDataSetChanged so the list redraws in
 * its edit-mode form.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;

class EditModeClickListener2 implements View.OnClickListener {
	GroupTopicFileAdapter adapter;
	EditModeClickListener2( GroupTopicFileAdapter fileAdapter) {
		adapter = fileAdapter;
	}

	public void onClick(View arg0) {
		adapter.editMode = true;
		adapter.notifyDataSetChanged();
	}
}
