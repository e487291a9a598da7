/*
 * Opens ShowVideoActivity for a video attachment with its local path, remote path and attachment
 * ID; request code -1 is negative, so Android delivers no result back.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoClickListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;

	
	VideoClickListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The remote path is passed as stored, with no base URL prepended.
		adapter.activity.startActivityForResult(new Intent(adapter.activity,
				ShowVideoActivity.class)
				.putExtra("localpath", item.getLocalVideoPath())
				.putExtra("type", -1).putExtra("id", item.getAttachmentId())
				.putExtra("remotepath", item.getVideoPath()), -1);
	}
}
