/*
 * Resets the search popup's status arrow to the downward icon whenever the status list popup
 * closes, however it was dismissed.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final SafetyInspectActivity activity;

	PopupDismissListener(SafetyInspectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.searchPopWindow.stateSelect.setImageResource(R.drawable.ic_down);
	}
}
