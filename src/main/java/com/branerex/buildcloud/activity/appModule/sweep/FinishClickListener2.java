/*
 * Click handler that only finishes SweepActivity and has no dialog to cancel.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

	final SweepActivity activity;

	FinishClickListener2(SweepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
