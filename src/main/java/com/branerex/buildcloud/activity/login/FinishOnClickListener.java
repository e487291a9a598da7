/*
 * Closes the given activity when the dialog's positive button is pressed and ignores every other
 * button id; isServerStopped uses it for the server-stopped notice.
 */
package com.branerex.buildcloud.activity.login;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class FinishOnClickListener implements ButtonClickListener {
	private final Activity activity;

	FinishOnClickListener(Activity activity) {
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
