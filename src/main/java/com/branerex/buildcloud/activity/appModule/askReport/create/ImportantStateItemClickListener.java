/*
 * Handles a pick in the importance popup. The row's label goes into the important field and its
 * numeric code into importantStateId, then the shared popup closes.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;
import android.widget.AdapterView;

class ImportantStateItemClickListener implements AdapterView.OnItemClickListener {
	private final CreateAskReportActivity activity;

	ImportantStateItemClickListener(CreateAskReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] yesOrNo = activity.yesOrNo.get(position);
		activity.importantState.setText(yesOrNo[1]);
		// Position 0 gives code 1. submitReport sends the field's label text, not this id.
		activity.importantStateId = Integer.valueOf(yesOrNo[0]);
		activity.popwindow.dismiss();
	}
}
