/*
 * Click handler for an image attachment. It starts ShowBigImageActivity with the item's local and
 * remote photo paths.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 查看图片
 */
class ViewImageListener implements View.OnClickListener {
	private final AttachmentItem item;
	final EnclosureAdapter host;

	ViewImageListener(EnclosureAdapter host, AttachmentItem item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// No result is requested, and unlike the file and video handlers, no id or type extras are
		// sent.
		host.activity
				.startActivity(new Intent(host.activity,
						ShowBigImageActivity.class).putExtra("localpath",
						item.getLocalPhotoPath()).putExtra("remotepath",
						item.getPhotoPath()));
	}
}
