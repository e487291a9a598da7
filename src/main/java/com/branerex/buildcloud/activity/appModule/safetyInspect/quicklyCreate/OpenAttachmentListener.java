/*
 * Click handler for a photo thumbnail that opens ShowBigImageActivity, passing the local and
 * remote photo paths unchanged as the localpath and remotepath extras; either of them may be null.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class OpenAttachmentListener implements View.OnClickListener {
    final EnclosureAdapter adapter;
    private final AttachmentItem attachment;

    OpenAttachmentListener(EnclosureAdapter adapter,AttachmentItem attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity,
                ShowBigImageActivity.class).putExtra("localpath", attachment.getLocalPhotoPath())
                .putExtra("remotepath", attachment.getPhotoPath()));
    }
}
