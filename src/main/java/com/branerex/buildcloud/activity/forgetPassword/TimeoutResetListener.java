/*
 * When the countdown ends, stops the chronometer, hides it and shows the get-code control again.
 */
package com.branerex.buildcloud.activity.forgetPassword;

import android.view.View;

import com.branerex.buildcloud.activity.widget.TimeCompleteListener;

class TimeoutResetListener implements TimeCompleteListener {

	final ForgetPasswordActivity activity;

	TimeoutResetListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeComplete() {
		this.activity.chronometer.stop();
		this.activity.chronometer.setVisibility(View.GONE);
		this.activity.controlImg.setVisibility(View.VISIBLE);
	}

}
