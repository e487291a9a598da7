/*
 * When the registration countdown ends, stops the activity's chronometer, hides it and shows the
 * get-code control again so that a new code can be requested.
 */
package com.branerex.buildcloud.activity.register;

import android.view.View;

import com.branerex.buildcloud.activity.widget.TimeCompleteListener;

class CountdownFinishListener implements TimeCompleteListener {
	final  RegisterActivity activity;

	CountdownFinishListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeComplete() {
		activity.chronometer.stop();
		activity.chronometer.setVisibility(View.GONE);
		activity.controlImg.setVisibility(View.VISIBLE);
	}
}
