/*
 * Finishes the safety type screen on a back tap; it sets no result of its own.
 */
package com.branerex.buildcloud.common.selectSafetyType;

import android.view.View;

class SafetyTypeBackClickListener implements View.OnClickListener {
	final SafetyTypeActivity activity;

	SafetyTypeBackClickListener(SafetyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
