package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除本地添加图片列表项
 */
class EnclosureDeleteListener implements View.OnClickListener {
	
	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;
	private final int position;

	EnclosureDeleteListener(EnclosureAdapter adapter, AttachmentItem attachment, int position) {
		this.adapter = adapter;
		this.attachment = attachment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The first entry whose local path matches is removed. Breaking right after remove stops
		// the for-each from going on over a changed list, which would throw
		// ConcurrentModificationException.
		for (WorkOrderAttachment workOrderAttachment : adapter.activity. crmImgs) {
			// equals is called on the row's path, so entries without a local photo path (videos
			// kept in crmImgs) simply don't match.
			if (attachment.getLocalPhotoPath().equals(workOrderAttachment.getLocalPhotoPath())) {
				adapter.activity. crmImgs.remove(workOrderAttachment);
				break ;
			}
		}
		OrderFormHelper.refreshEnclosureList(adapter.activity);
	}
}
