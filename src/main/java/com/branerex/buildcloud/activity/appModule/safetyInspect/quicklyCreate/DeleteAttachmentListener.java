/*
 * Click handler for a photo's delete icon: it removes the matching record from the activity's
 * crmImgs and asks QuicklyCreateHelper to rebuild the shown attachment list.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class DeleteAttachmentListener implements View.OnClickListener {
    private final AttachmentItem attachment;
    private final int position;
    final EnclosureAdapter adapter;


    DeleteAttachmentListener(EnclosureAdapter adapter,AttachmentItem attachment, int position){
        this.adapter = adapter;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Matching is by local photo path and only the first match is removed; the break ends the
        // for-each loop right after the removal, so the loop never advances over the changed list.
        for (SafetyInspectAttachment att : adapter.activity.crmImgs) {
            // videos share this list and carry no local photo path
            if (att.getLocalPhotoPath() != null && att.getLocalPhotoPath().equals(attachment.getLocalPhotoPath())) {
                adapter.activity.crmImgs.remove(att);
                break;
            }
        }
        QuicklyCreateHelper.refreshEnclosures( adapter.activity);
    }
}
