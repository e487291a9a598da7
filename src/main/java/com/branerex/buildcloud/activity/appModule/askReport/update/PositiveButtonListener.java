/*
 * Finishes the update screen when the dialog's positive button is clicked; clicks reported for any
 * other view id are ignored, so the screen stays open.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class PositiveButtonListener implements ButtonClickListener {

	final UpdateAskReportActivity activity;

	PositiveButtonListener(final UpdateAskReportActivity factivity) {
		activity = factivity;
	}

	@Override
	public void onButtonClick( final View v) {
		switch (v.getId()) {
			case R.id.positiveButton:
				activity.finish();
				break;
		}
	}

}
