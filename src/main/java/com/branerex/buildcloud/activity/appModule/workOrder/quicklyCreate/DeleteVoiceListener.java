package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class DeleteVoiceListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;
    private final int position;

    DeleteVoiceListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
    /**
     * Removes the first voice clip that shares the tapped local path. Each
     * local path must be non-null. The break stops iteration after the list is modified.
     */
    @Override
    public void onClick(View v) {
        for (WorkOrderAttachment mphoto : adapter.activity.crmVoices) {
            if (mphoto.getLocalPhonPath().equals(item.getLocalPhonPath())) {
                adapter.activity.crmVoices.remove(mphoto);
                break;
            }
        }
        QuicklyCreateHelper.refreshEnclosures(adapter.activity);
    }
}
