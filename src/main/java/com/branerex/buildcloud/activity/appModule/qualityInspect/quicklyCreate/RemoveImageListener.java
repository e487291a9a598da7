package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * Removes the matching photo from crmImgs and then rebuilds the list.
 */
class RemoveImageListener implements View.OnClickListener {
    final EnclosureAdapter adapter;
    private final AttachmentItem item;
    private final int position;

    RemoveImageListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (QualityInspectAttachment crmImg : adapter.activity.crmImgs) {
            // videos share this list and carry no local photo path
            if (crmImg.getLocalPhotoPath() != null && crmImg.getLocalPhotoPath().equals(item.getLocalPhotoPath())) {
                // Removal uses the matched element: the row position also counts the file rows
                // listed first. The break right after remove ends the loop, which would otherwise
                // throw ConcurrentModificationException.
                adapter.activity.crmImgs.remove(crmImg);
                break;
            }
        }
        // 刷新页面
        QuicklyCreateHelper.refreshList(adapter.activity);
    }
}
