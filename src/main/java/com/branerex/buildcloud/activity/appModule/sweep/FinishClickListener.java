/*
 * Click listener that finishes the CreateSweepActivity given to its constructor, closing that
 * screen when a bound view is tapped.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final CreateSweepActivity activity;

	FinishClickListener(CreateSweepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
