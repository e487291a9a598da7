/*
 * Handles the delete button on a file row: if a crmFiles entry has the same local file path as the
 * row, the element at the row's saved position is removed, and the list is refreshed either way.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除本地添加文件列表项
 */
class FileDeleteListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;
	private final int position;

	FileDeleteListener(EnclosureAdapter adapter, AttachmentItem attachment, int position) {
		this.adapter = adapter;
		this.attachment = attachment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		for (WorkOrderAttachmentFile workOrderAttachment : adapter.activity.crmFiles) {
			if (workOrderAttachment.getLocalFilePath().equals(attachment.getLocalFilePath())) {
				// The break leaves the for-each right after removal, before its iterator sees the
				// changed list.
				adapter.activity.crmFiles.remove(position);
				break;
			}
		}
		OrderFormHelper.refreshEnclosureList(adapter.activity);
	}

}
