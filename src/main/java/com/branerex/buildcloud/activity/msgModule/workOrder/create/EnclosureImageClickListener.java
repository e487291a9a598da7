/*
 * Opens the full-size image screen for a photo attachment, passing its local path as "localpath"
 * and its raw server photoPath as "remotepath"; unlike the list thumbnail, no "bcfHttpUrl" prefix
 * is added here.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 进入大图显示大图界面
 */
class EnclosureImageClickListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;

	EnclosureImageClickListener(EnclosureAdapter adapter, AttachmentItem attachment) {
		this.adapter = adapter;
		this.attachment = attachment;
	}

	@Override
	public void onClick(View v) {

		adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class)
				.putExtra("localpath", attachment.getLocalPhotoPath())
				.putExtra("remotepath", attachment.getPhotoPath())
				);
	}

}
