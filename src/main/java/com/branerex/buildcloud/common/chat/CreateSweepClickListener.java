/*
 * Click handler for the popup's optional third row that starts intents[2] and dismisses the popup.
 */
package com.branerex.buildcloud.common.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CreateSweepClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Intent[] intents;
	final MoreMenuPopup popup;

	CreateSweepClickListener(MoreMenuPopup popup, Activity activity,
			Intent[] intents) {
		this.popup = popup;
		this.activity = activity;
		this.intents = intents;
	}

	@Override
	public void onClick(View v) {
		// MoreMenuPopup binds this only when the array has more than two entries and intents[2] is
		// non-null.
		activity.startActivity(intents[2]);
		popup.dismiss();
	}
}
