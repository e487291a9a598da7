/*
 * Opens the full-screen image view for a photo attachment, passing its local path and its remote
 * path; either may be null.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class ImagePreviewListener implements View.OnClickListener {
    final EnclosureAdapter adapter;
    private final AttachmentItem file;

    ImagePreviewListener(EnclosureAdapter adapter, AttachmentItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // Started with startActivity, so no result is returned to this screen.
        adapter.fragment.act.startActivity(
                new Intent(adapter.fragment.act, ShowBigImageActivity.class)
                        .putExtra("localpath", file.getLocalPhotoPath())
                        .putExtra("remotepath", file.getPhotoPath()));
    }
}
