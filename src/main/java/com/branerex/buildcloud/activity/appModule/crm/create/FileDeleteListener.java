/*
 * Delete-badge handler for file rows: it scans the activity's crmFiles for an entry whose local
 * path equals the clicked item's, removes the entry at the row's captured position, then rebuilds
 * the attachment list.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.View;

import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

class FileDeleteListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;
	private final int position;

	
	FileDeleteListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for (CrmAttachmentFile crmAttachment : adapter.activity.crmFiles) {
			// Each entry's getLocalFilePath must be non-null, or this equals call throws.
			if (crmAttachment.getLocalFilePath().equals(item.getLocalFilePath())) {
				adapter.activity.crmFiles.remove(position);
				// Breaking right after the removal means the for-each iterator is never advanced
				// over the changed list.
				break;
			}
		}
		// Runs whether or not a match was found.
		CreateCrmHelper.refreshEnclosureList(adapter.activity);
	}
}
