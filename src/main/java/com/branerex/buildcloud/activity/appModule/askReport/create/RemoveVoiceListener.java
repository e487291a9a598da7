/*
 * Delete handler for a voice attachment. If an entry in the activity's askReportVoices has the
 * item's local path from getLocalPhonPath, it removes the entry at the captured position. It then
 * refreshes the enclosure list through AskReportCreateHelper.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 移除附件
 */
class RemoveVoiceListener implements View.OnClickListener {
	private final AttachmentItem item;
	private final int position;
	final EnclosureAdapter host;

	RemoveVoiceListener(EnclosureAdapter host, AttachmentItem item, int position) {
		this.host = host;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The break after the removal keeps the for-each from advancing on the changed list.
		for (AskReportAttachment attachment:host.activity.askReportVoices){
			if(attachment.getLocalPhonPath().equals(item.getLocalPhonPath())){
				host.activity.askReportVoices.remove(position);
				break;
			}
		}
		AskReportCreateHelper.refreshEnclosureList(host.activity);
	}
}
