package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.text.TextUtils;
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
     * Removes the first image that shares the tapped item's local path.
     * A local path may be null. The break avoids modifying the list during iteration.
     */
    @Override
    public void onClick(View v) {

        for (WorkOrderAttachment mphoto : adapter.activity.crmImgs) {

            if (TextUtils.equals(mphoto.getLocalPhotoPath(), item.getLocalPhotoPath())) {
                adapter.activity.crmImgs.remove(mphoto);
                break;
            }
        }

        QuicklyCreateHelper.refreshEnclosures(adapter.activity);

    }
}
