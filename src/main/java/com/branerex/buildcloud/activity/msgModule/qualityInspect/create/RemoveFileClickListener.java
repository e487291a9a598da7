/*
 * Serves as the delete button of file rows built by QualityInspectAdapter: it edits the activity's
 * crmFiles list and then rebuilds the attachment list through
 * QualityInspectCreator.refreshEnclosureList.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

class RemoveFileClickListener implements View.OnClickListener {
	final QualityInspectAdapter adapter;
	private final AttachmentItem item;
	private final int position;
	
	RemoveFileClickListener(QualityInspectAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for(QualityInspectAttachmentFile file:adapter.activity.crmFiles){
			// The match on local path only decides whether to remove; the entry removed is the one
			// at the row position captured at bind time, and the break ends the for-each right
			// after the list changes.
			if(file.getLocalFilePath().equals(item.getLocalFilePath())){
				adapter.activity.crmFiles.remove(position);
				break;
			}
		}
		QualityInspectCreator.refreshEnclosureList(adapter.activity);
	}
}
