package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;

class LocalPhotoClickListener implements View.OnClickListener {
    final ProjectAttachmentAdapter holder;
    private final int position;

    LocalPhotoClickListener(final ProjectAttachmentAdapter holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The attachment is read when the click happens, so position must still index the
        // adapter's list.
        holder.activity.startActivity(new Intent(holder.activity, ShowBigImageActivity.class)
                .putExtra("localpath", "file://" + holder.attachments.get(position).getLocalPhotoPath()));
    }
}
