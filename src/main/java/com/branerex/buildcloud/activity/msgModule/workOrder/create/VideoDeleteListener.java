/*
 * Handles the delete button on a video row: when a crmVideos entry has the same local video path
 * as the row, the element at the row's saved position is removed, then the list is refreshed.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 删除本地添加视频列表项
 */
class VideoDeleteListener implements View.OnClickListener {

	final EnclosureAdapter adapter;
	private final AttachmentItem attachment;
	private final int position;

	VideoDeleteListener(EnclosureAdapter adapter, AttachmentItem attachment, int position) {
		this.adapter = adapter;
		this.attachment = attachment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 判断删除的是不是本地添加视频
		for (WorkOrderAttachment workOrderAttachment : adapter.activity.crmVideos) {
			if (workOrderAttachment.getLocalVideoPath().equals(attachment.getLocalVideoPath())) {
				// Breaking right after the removal keeps the for-each from touching the changed
				// list.
				adapter.activity.crmVideos.remove(position);
				break;
			}
		}
		OrderFormHelper.refreshEnclosureList(adapter.activity);
	}
}
