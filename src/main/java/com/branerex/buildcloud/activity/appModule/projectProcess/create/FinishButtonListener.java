/*
 * Dialog button handler that finishes the activity when the positive button is pressed and ignores
 * any other button, leaving the activity open.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class FinishButtonListener implements ButtonClickListener {

	final CreateProjectProgressActivity activity;

	FinishButtonListener(CreateProjectProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			activity.finish();
			break;

		default:
			break;
		}
	}
}
