/*
 * Closes the work order detail screen when the dialog's positive button is pressed; clicks on any
 * other button id are ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDialogListener implements ButtonClickListener{
	private final WorkOrderDetailActivity activity;
	ConfirmDialogListener(WorkOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			activity.finish();
			break;
		}
	}
	
}
