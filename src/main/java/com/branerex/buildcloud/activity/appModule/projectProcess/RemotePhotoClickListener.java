/*
 * Opens the full-screen image viewer for the attachment at a fixed adapter position, passing its
 * server photo path under "remotepath" instead of a local file.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;

class RemotePhotoClickListener implements View.OnClickListener {
    final ProjectAttachmentAdapter holder;
    private final int position;

    RemotePhotoClickListener(final ProjectAttachmentAdapter holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // Started without a result code, so returning from the viewer triggers no reload.
        holder.activity.startActivity(new Intent(holder.activity, ShowBigImageActivity.class)
                .putExtra("remotepath", holder.attachments.get(position).getServerPhotoPath()));
    }

}
