/*
 * Delete handler for a file attachment. If an entry in the activity's askReportFiles has the same
 * local file path as the item, it removes the entry at the captured position. It then refreshes
 * the enclosure list through AskReportCreateHelper.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

class RemoveFileListener implements View.OnClickListener {
	private final AttachmentItem item;
	private final int position;
	final EnclosureAdapter host;
	
	RemoveFileListener(EnclosureAdapter host,AttachmentItem item, int position) {
		this.host = host;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The break right after the removal stops the for-each from advancing on the list it just
		// changed.
		for (AskReportAttachmentFile attachment:host.activity.askReportFiles){
			if(attachment.getLocalFilePath().equals(item.getLocalFilePath())){
				host.activity.askReportFiles.remove(position);
				break;
			}
		}
		AskReportCreateHelper.refreshEnclosureList(host.activity);
	}
}
