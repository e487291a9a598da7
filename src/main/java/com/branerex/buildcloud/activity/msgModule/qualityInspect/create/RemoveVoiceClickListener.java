/*
 * Serves as the delete button of voice rows built by QualityInspectAdapter, taking an entry out of
 * the activity's crmVoices list and then rebuilding the attachment list through
 * QualityInspectCreator.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class RemoveVoiceClickListener implements View.OnClickListener {
	final QualityInspectAdapter adapter;
	private final AttachmentItem item;
	private final int position;
	
	RemoveVoiceClickListener(QualityInspectAdapter adapter, AttachmentItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		for(QualityInspectAttachment voice:adapter.activity.crmVoices){
			// The match is on local voice path, with equals called on the stored entry; that same
			// object is removed, and the break ends the for-each right after the change.
			if(voice.getLocalPhonPath().equals(item.getLocalPhonPath())){
				adapter.activity.crmVoices.remove(voice);
				break;
			}
		}
		QualityInspectCreator.refreshEnclosureList(adapter.activity);
		}
}
