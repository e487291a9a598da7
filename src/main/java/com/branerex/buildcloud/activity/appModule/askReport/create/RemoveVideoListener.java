/*
 * Delete handler for a video attachment. If an entry in the activity's askReportVideos has the
 * item's local video path, it removes the entry at the captured position. It then refreshes the
 * enclosure list through AskReportCreateHelper.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class RemoveVideoListener implements View.OnClickListener {
	private final AttachmentItem item;
	private final int position;
	final EnclosureAdapter host;
	
	RemoveVideoListener(EnclosureAdapter host,AttachmentItem item, int position) {
		this.host = host;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The break after the removal keeps the for-each from advancing on the changed list.
		for (AskReportAttachment attachment:host.activity.askReportVideos){
			if(attachment.getLocalVideoPath().equals(item.getLocalVideoPath())){
				host.activity.askReportVideos.remove(position);
				break;
			}
		}
		AskReportCreateHelper.refreshEnclosureList(host.activity);
	}
}
