/*
 * Delete handler for an image attachment. If an entry in the activity's askReportImgs has the
 * item's local photo path, it removes the entry at the captured position. It then refreshes the
 * enclosure list through AskReportCreateHelper.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class RemoveImageListener implements View.OnClickListener {
	private final AttachmentItem item;
	private final int position;
	final EnclosureAdapter host;

	RemoveImageListener(EnclosureAdapter host, AttachmentItem item, int position) {
		this.host = host;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The break after the removal keeps the for-each from touching the changed list again.
		for (AskReportAttachment attachment:host.activity.askReportImgs){
			if(attachment.getLocalPhotoPath().equals(item.getLocalPhotoPath())){
				host.activity.askReportImgs.remove(position);
				break;
			}
		}
		AskReportCreateHelper.refreshEnclosureList(host.activity);
	}
}
