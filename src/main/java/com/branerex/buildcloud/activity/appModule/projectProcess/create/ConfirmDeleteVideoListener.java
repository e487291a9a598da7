/*
 * Receives the button tap from the delete confirmation opened for a video cell: only the positive
 * button removes the attachment, using the activity reached through the video listener's adapter,
 * while other buttons just close without changes.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteVideoListener implements ButtonClickListener {

	final VideoItemClickListener itemListener;
	private final String[] itemInfo;

	ConfirmDeleteVideoListener(VideoItemClickListener itemListener,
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
