/*
 * Delete-badge handler for video rows: it scans the activity's crmVideos for an entry whose local
 * video path equals the clicked item's, removes the entry at the row's captured position, then
 * rebuilds the attachment list.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.View;

import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoDeleteListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;
	private final int position;

	
	VideoDeleteListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for (CrmAttachment crmAttachment : adapter.activity.crmVideos) {
			// Each entry's getLocalVideoPath must be non-null, or this equals call throws.
			if (crmAttachment.getLocalVideoPath().equals(item.getLocalVideoPath())) {
				adapter.activity.crmVideos.remove(position);
				// Breaking right after the removal means the for-each iterator is never advanced
				// over the changed list.
				break;
			}
		}
		// Runs whether or not a match was found.
		CreateCrmHelper.refreshEnclosureList(adapter.activity);
	}
}
