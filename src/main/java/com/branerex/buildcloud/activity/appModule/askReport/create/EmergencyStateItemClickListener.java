/*
 * Handles a pick in the emergency popup. The row's label goes into the emergency field and its
 * numeric code into emergencyStateId, then the shared popup closes.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;
import android.widget.AdapterView;

class EmergencyStateItemClickListener implements AdapterView.OnItemClickListener {
	private final CreateAskReportActivity activity;

	EmergencyStateItemClickListener(CreateAskReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] yesOrNo = activity.yesOrNo.get(position);
		activity.emergencyState.setText(yesOrNo[1]);
		// Position 0 gives code 1. submitReport sends the field's label text, not this id.
		activity.emergencyStateId = Integer.valueOf(yesOrNo[0]);
		activity.popwindow.dismiss();
	}
}
