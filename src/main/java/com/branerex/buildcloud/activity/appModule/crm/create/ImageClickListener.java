/*
 * Opens ShowBigImageActivity for a photo attachment with both its local and remote paths, either
 * of which may be null. The remote path is passed as stored, without the bcfHttpUrl prefix the
 * adapter adds for thumbnails.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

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
	public void onClick(View view) {
		adapter.activity.startActivity(new Intent(adapter.activity,
				ShowBigImageActivity.class).putExtra("localpath",
				item.getLocalPhotoPath()).putExtra("remotepath", item.getPhotoPath()));
	}
}
