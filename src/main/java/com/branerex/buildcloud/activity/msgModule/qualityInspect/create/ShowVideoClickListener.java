/*
 * Opens ShowVideoActivity for a video attachment with its local path, remote path, attachment id
 * and a fixed type of -1. The negative request code means Android delivers no result back to the
 * activity.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class ShowVideoClickListener implements View.OnClickListener {
	final QualityInspectAdapter adapter;
	private final AttachmentItem item;
	
	ShowVideoClickListener(QualityInspectAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowVideoActivity.class)
			.putExtra("localpath", item.getLocalVideoPath())
			.putExtra("type", -1)
			.putExtra("id", item.getAttachmentId())
			.putExtra("remotepath", item.getVideoPath()),-1);
	}
}
