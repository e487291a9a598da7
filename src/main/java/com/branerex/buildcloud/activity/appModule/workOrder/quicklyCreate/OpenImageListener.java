/*
 * Opens the full-size viewer for a tapped photo row, handing it both the local and the remote path
 * so it can use whichever one is set.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class OpenImageListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;

    OpenImageListener(EnclosureAdapter adapter, AttachmentItem item) {
        this.adapter = adapter;
        this.item = item;

    }

    @Override
    public void onClick(View v) {
        // Both extras are always added, even when one path is null; the keys "localpath" and
        // "remotepath" must match what the viewer reads.
        adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class)
                .putExtra("localpath", item.getLocalPhotoPath())
                .putExtra("remotepath", item.getPhotoPath()));
    }
}
