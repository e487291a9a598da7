/*
 * Dialog button handler that closes the host SafetyInspectDetailActivity when the positive button
 * is pressed; any other button leaves the activity open.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class FinishButtonListener implements ButtonClickListener {

	private final SafetyInspectDetailActivity activity;

	FinishButtonListener(SafetyInspectDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
			case R.id.positiveButton: {
				activity.finish();
				break;
			}
		}
	}

}
