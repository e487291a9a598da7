/*
 * Opens ShowBigImageActivity for a photo row when its icon is clicked, passing the local path as
 * localpath and the remote path as remotepath; either may be null, as EnclosureAdapter shows rows
 * with only one.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class ShowImageListener implements View.OnClickListener {
    final EnclosureAdapter adapter;
    private final AttachmentItem item;

    ShowImageListener(EnclosureAdapter adapter, AttachmentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ShowBigImageActivity.class)
                .putExtra("localpath", item.getLocalPhotoPath())
                .putExtra("remotepath", item.getPhotoPath());
        adapter.activity.startActivity(intent);
    }
}
