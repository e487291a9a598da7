/*
 * Serves as the delete button of video rows built by QualityInspectAdapter: it edits the
 * activity's crmVideos list and then rebuilds the attachment list through
 * QualityInspectCreator.refreshEnclosureList.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class RemoveVideoClickListener implements View.OnClickListener {	
	final QualityInspectAdapter adapter;
	private final AttachmentItem item;
	private final int position;
	
	RemoveVideoClickListener(QualityInspectAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for(QualityInspectAttachment video:adapter.activity.crmVideos){
			// equals is called on each stored video's local path; on a match, the entry at the row
			// position captured at bind time is removed, and the loop stops at once.
			if(video.getLocalVideoPath().equals(item.getLocalVideoPath())){
				adapter.activity.crmVideos.remove(position);
				break;
			}
		}
		QualityInspectCreator.refreshEnclosureList(adapter.activity);
	}
}
