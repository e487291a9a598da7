/*
 * Opens ShowBigImageActivity for a photo attachment, passing both its local and its remote path as
 * extras, either of which may be null. Unlike the thumbnail in QualityInspectAdapter, the remote
 * path is sent without the bcfHttpUrl prefix.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class ShowImageClickListener implements View.OnClickListener {
	final QualityInspectAdapter adapter;	
	private final AttachmentItem item;
	
	ShowImageClickListener(QualityInspectAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
			adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class)
    		.putExtra("localpath", item.getLocalPhotoPath())
    		.putExtra("remotepath", item.getPhotoPath()));
	}
}
