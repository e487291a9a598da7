/*
 * Click handler for the edit-data row that starts intents[0] and then dismisses the popup.
 */
package com.branerex.buildcloud.common.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EditDataClickListener implements View.OnClickListener {
	private final Activity activity;
	private final Intent[] intents;
	final MoreMenuPopup popup;

	EditDataClickListener(MoreMenuPopup popup, Activity activity,
			Intent[] intents) {
		this.popup = popup;
		this.activity = activity;
		this.intents = intents;
	}

	@Override
	public void onClick(View v) {
		// This row is bound on every popup, so intents[0] must be present and non-null.
		activity.startActivity(intents[0]);
		popup.dismiss();
	}
}
