/*
 * Opens ShowBigImageActivity for a photo row. It passes the local path and the server path as the
 * extras localpath and remotepath, so the viewer receives both, either of which may be null.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class ImagePreviewClickListener implements View.OnClickListener {

    final AttachmentListAdapter adapter;
    private final AttachmentItem item;

    ImagePreviewClickListener(AttachmentListAdapter adapter, AttachmentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 查看附件
        adapter.host.act.startActivity(new Intent(adapter.host.act,
                ShowBigImageActivity.class).putExtra("localpath", item
                .getLocalPhotoPath()).putExtra("remotepath", item.getPhotoPath()));
    }
}
