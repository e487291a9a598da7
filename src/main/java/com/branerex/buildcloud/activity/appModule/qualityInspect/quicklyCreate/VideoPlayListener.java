/*
 * Opens the video screen for one attachment when it is clicked. It passes the local path, the
 * remote path and the attachment id from the item.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoPlayListener implements View.OnClickListener{
	private final AttachmentItem item;
	final EnclosureAdapter adapter;
	VideoPlayListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
		
	}
	@Override
	public void onClick(View v) {
		// Type and request code are both -1, and a negative request code means no result is
		// delivered back to the activity.
		adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowVideoActivity.class)
				.putExtra("localpath", item.getLocalVideoPath()).putExtra("type", -1)
				.putExtra("id", item.getAttachmentId()).putExtra(
						"remotepath", item.getVideoPath()),
						-1);
	}

	
}
