/*
 * Opens the video viewer for the attachment at a fixed adapter position, passing its local video
 * path under "localpath".
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;

class LocalVideoClickListener implements View.OnClickListener {
    final ProjectAttachmentAdapter holder;
    private final int position;

    LocalVideoClickListener(final ProjectAttachmentAdapter holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        holder.activity.startActivity(new Intent(holder.activity, ShowVideoActivity.class)
                .putExtra("localpath", holder.attachments.get(position).getLocalVideoPath()));
    }
}
