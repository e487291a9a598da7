/*
 * Restores the down-arrow icon whenever the saved-account popup closes, whether through a row tap,
 * the arrow or a touch outside it.
 */
package com.branerex.buildcloud.activity.login;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final LoginActivity activity;

	PopupDismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.controlImg.setImageResource(R.drawable.ic_down);
	}
}
