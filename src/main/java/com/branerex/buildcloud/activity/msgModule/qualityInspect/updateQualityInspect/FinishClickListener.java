/*
 * Closes the update screen when the confirm dialog reports its positive button; any other view id
 * is ignored.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class FinishClickListener implements ButtonClickListener {
	final UpdateQualityInspectActivity activity;

	FinishClickListener(UpdateQualityInspectActivity activity) {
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
