/*
 * Deletes a voice attachment from the activity's voice list when its delete control is clicked,
 * then rebuilds dataList and the adapter through refreshList.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class VoiceDeleteListener implements View.OnClickListener{
	private final AttachmentItem item;
	private final int position;
	final EnclosureAdapter adapter;
	VoiceDeleteListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The first entry whose local path equals the item's is removed. Breaking right after the
		// removal stops the for-each loop from going on over a changed list, which would throw
		// ConcurrentModificationException.
		for(QualityInspectAttachment cv : adapter.activity.crmVoices){
			if(cv.getLocalPhonPath().equals(item.getLocalPhonPath())){	
				adapter.activity.crmVoices.remove(cv);		
				break;
			}
		}
		QuicklyCreateHelper. refreshList(adapter.activity);
		
	}
	
}
