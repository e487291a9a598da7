/*
 * Turns the important field's arrow icon back to the down image whenever the popup closes, whether
 * by a pick or by an outside touch.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class ImportantStateDismissListener implements PopupWindow.OnDismissListener {
	private final CreateAskReportActivity activity;

	ImportantStateDismissListener(CreateAskReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.importantStateSelect.setImageResource(R.drawable.ic_down);
	}
}
