/*
 * Receives the button tap from the delete confirmation opened by DeleteItemClickListener for a
 * voice cell in edit mode: the positive button removes that item's attachment through the helper,
 * and any other button leaves the list as it is.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteItemListener implements ButtonClickListener {

	final DeleteItemClickListener itemListener;
	private final String[] itemInfo;

	ConfirmDeleteItemListener(DeleteItemClickListener itemListener,
			String[] itemInfo) {
		this.itemListener = itemListener;
		this.itemInfo = itemInfo;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			CreateProjectProgressHelper.removeAttachment(
					itemListener.adapter.activity, itemInfo);
			break;

		default:
			break;
		}
	}
}
