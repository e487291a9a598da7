/*
 * Receives the button tap from the delete confirmation opened for an image cell: only the positive
 * button removes the stored attachment, through the helper on the activity reached via the image
 * listener's adapter, and any other button does nothing.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteImageListener implements ButtonClickListener {

	final ImageItemClickListener itemListener;
	private final String[] itemInfo;

	ConfirmDeleteImageListener(ImageItemClickListener itemListener,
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
