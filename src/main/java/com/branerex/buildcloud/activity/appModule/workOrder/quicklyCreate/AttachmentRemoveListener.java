/*
 * Click handler that removes an attachment row: when some file in the activity's file list has the
 * same local path as the row's item, the entry at the stored position is dropped.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

class AttachmentRemoveListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;
	private final int position;
	AttachmentRemoveListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		for(WorkOrderAttachmentFile f: adapter.activity.crmFiles)
			if(f.getLocalFilePath().equals(item.getLocalFilePath())) {
				// Removal uses the stored position, not the matched entry. Breaking right away
				// stops the for-each from advancing over a list it just changed, which would throw
				// ConcurrentModificationException.
				adapter.activity.crmFiles.remove(position);
				break;
			}
		QuicklyCreateHelper.refreshEnclosures(adapter.activity);
		
	}
}
