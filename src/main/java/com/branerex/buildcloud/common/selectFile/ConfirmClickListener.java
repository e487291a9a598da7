/*
 * Reacts to button clicks in the file picker; only the positive button ends the activity with
 * RESULT_OK, and any other id is ignored.
 */
package com.branerex.buildcloud.common.selectFile;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmClickListener implements ButtonClickListener {
	final FileExplorerTabActivity activity;

	private final String label;

	ConfirmClickListener(FileExplorerTabActivity activity, String label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			// The activity's own launching intent is modified and reused as the result, so the
			// caller reads the label from extra "string1".
			activity.setResult(Activity.RESULT_OK,
					activity.getIntent().putExtra("string1", label));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
