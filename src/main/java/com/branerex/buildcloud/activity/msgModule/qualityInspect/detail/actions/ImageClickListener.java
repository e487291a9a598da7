/*
 * Opens ShowBigImageActivity for a photo row, sending the item's local and remote paths.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 图片点击事件监听器
 */

class ImageClickListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem item;

	ImageClickListener(EnclosureAdapter a, AttachmentItem i) {
		adapter = a;
		item = i;
	}

	@Override
	public void onClick(View view) {
		// Both paths are sent as stored, so either may be null. The adapter attaches this listener
		// only to rows whose isPhoto is 1.
		adapter.owner.act.startActivity(new Intent(adapter.owner.act, ShowBigImageActivity.class).putExtra("localpath", item.getLocalPhotoPath()).putExtra("remotepath", item.getPhotoPath()));
	}
}
