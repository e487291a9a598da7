/*
 * Closes the type picker when the back arrow is tapped, without setting a result.
 */
package com.branerex.buildcloud.common.selectAskReportType;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AskReportTypeActivity activity;

	BackClickListener(AskReportTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
