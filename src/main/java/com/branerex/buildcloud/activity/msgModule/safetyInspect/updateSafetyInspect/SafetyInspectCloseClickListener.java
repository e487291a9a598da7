/*
 * Closes the update screen when the view with id positiveButton is clicked; the switch ignores
 * clicks from any other view id.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class SafetyInspectCloseClickListener implements ButtonClickListener {

	final UpdateSafetyInspectActivity activity;

	SafetyInspectCloseClickListener(UpdateSafetyInspectActivity activity) {
		super();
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
