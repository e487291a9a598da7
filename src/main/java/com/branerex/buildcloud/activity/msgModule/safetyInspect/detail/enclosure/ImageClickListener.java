/*
 * Opens ShowBigImageActivity for a photo row. It passes both the local and the remote path, either
 * of which may be null, and the viewer is started from the fragment's activity reached through the
 * adapter.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class ImageClickListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;

	ImageClickListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.act.startActivity(new Intent(adapter.fragment.act,
				ShowBigImageActivity.class)
				.putExtra("localpath", item.getLocalPhotoPath())
				.putExtra("remotepath", item.getPhotoPath()));
	}
}
