/*
 * Serves as the delete button of photo rows built by QualityInspectAdapter, working on the
 * activity's crmImgs list.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * Removes the first entry in crmImgs with the same local path, then rebuilds the list.
 */
class RemoveImageClickListener implements View.OnClickListener {
	final QualityInspectAdapter adapter;
	private final AttachmentItem item;
	private final int position;
	
	RemoveImageClickListener(QualityInspectAdapter adapter,AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for(QualityInspectAttachment img:adapter.activity.crmImgs){
			// equals is called on the item's local path, so a photo row reaching this listener
			// needs a non-null local path; the matched object itself is removed, and the break
			// stops the for-each right after the list changes.
			if(item.getLocalPhotoPath().equals(img.getLocalPhotoPath())){
				adapter.activity.crmImgs.remove(img);
				break;
			}
		}
		QualityInspectCreator.refreshEnclosureList(adapter.activity);
	}
}
