/*
 * Handles the confirm dialog's button clicks. A click on positiveButton finishes the create-report
 * activity, and clicks from views with any other id fall through the switch without effect.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class PositiveButtonClickListener implements ButtonClickListener {

	final CreateAskReportActivity activity;

	PositiveButtonClickListener(CreateAskReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			activity.finish();
			break;
		}
	}
}
