/*
 * Handles the delete button on a voice row: the first crmVoices entry whose local path equals the
 * row's is removed as an object, and the enclosure list is refreshed whether or not anything
 * matched.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除本地添加音频列表项
 */
class VoiceDeleteListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;
	private final int position;

	VoiceDeleteListener(EnclosureAdapter adapter, AttachmentItem attachment, int position) {
		this.adapter = adapter;
		this.attachment = attachment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The matching entry itself is removed. The break right after remove avoids
		// ConcurrentModificationException from the for-each.
		for (WorkOrderAttachment workOrderAttachment : adapter.activity.crmVoices) {
			// equals is called on each list entry's own path, so every crmVoices entry reached
			// here must hold a non-null local path.
			if (workOrderAttachment.getLocalPhonPath().equals(attachment.getLocalPhonPath())) {
				adapter.activity.crmVoices.remove(workOrderAttachment);
				break;
			}
		}

		OrderFormHelper.refreshEnclosureList(adapter.activity);
	}

}
