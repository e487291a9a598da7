package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class DeleteImageListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;
    private final int position;

    DeleteImageListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;

    }
    /**
     * Removes the entry at the row position once any image shares the tapped item's local path.
     * Each local path must be non-null. The break avoids modifying the list during iteration.
     */
    @Override
    public void onClick(View v) {

        for (WorkOrderAttachment mphoto : adapter.activity.crmImgs) {

            if (mphoto.getLocalPhotoPath().equals(item.getLocalPhotoPath())) {
                adapter.activity.crmImgs.remove(position);
                break;
            }
        }

        QuicklyCreateHelper.refreshEnclosures(adapter.activity);

    }
}
