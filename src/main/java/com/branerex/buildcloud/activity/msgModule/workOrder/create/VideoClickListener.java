/*
 * Opens the video screen for a video attachment with its local path, raw server videoPath,
 * attachment id and type -1; the request code is -1, so Android delivers no result back to the
 * activity.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 进入视频显示界面
 */
class VideoClickListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;

	VideoClickListener(EnclosureAdapter adapter, AttachmentItem attachment) {
		this.adapter = adapter;
		this.attachment = attachment;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowVideoActivity.class)
				.putExtra("localpath", attachment.getLocalVideoPath())
				.putExtra("type", -1)
				.putExtra("id", attachment.getAttachmentId())
				.putExtra("remotepath", attachment.getVideoPath()),
				
				-1);
	}
}
