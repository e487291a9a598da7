/*
 * Handles a tap on a video cell's type icon, reading the adapter's editMode when the tap happens.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.util.ConfirmDialog;

class VideoItemClickListener implements View.OnClickListener {

	final AttachmentGridAdapter adapter;
	private final String[] itemInfo;

	VideoItemClickListener(AttachmentGridAdapter adapter, String[] itemInfo) {
		this.adapter = adapter;
		this.itemInfo = itemInfo;
	}

	@Override
	public void onClick(View v) {
		// In edit mode the tap opens a delete confirmation bound to this item.
		if (adapter.editMode) {
			new ConfirmDialog(adapter.activity, adapter.activity
					.getString(R.string.tip), adapter.activity
					.getString(R.string.text_confirmDelete), adapter.activity
					.getString(R.string.btn_back), adapter.activity
					.getString(R.string.btn_confirm),
					new ConfirmDeleteVideoListener(this, itemInfo)).show();
		} else {
			adapter.activity.startActivity(new Intent(adapter.activity,
					ShowVideoActivity.class).putExtra("localpath",
					itemInfo[1]));
		}
	}
}
