/*
 * Finishes the hosting FileExplorerTabActivity whenever the view it is attached to is clicked,
 * closing the file picker.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final FileExplorerTabActivity activity;

	CloseClickListener(FileExplorerTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
