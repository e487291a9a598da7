/*
 * Plays a server-side video attachment in the video viewer, passing its server path, type 12 and
 * the attachment's auto id. It starts the viewer under code 71, the code that handleActivityResult
 * answers by reloading the list. The attachment is looked up at click time, so position must still
 * be valid.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;

class RemoteVideoClickListener implements View.OnClickListener {
    final ProjectAttachmentAdapter holder;
    private final int position;

    RemoteVideoClickListener(final ProjectAttachmentAdapter holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        holder.activity.startActivityForResult(new Intent(holder.activity, ShowVideoActivity.class)
                        .putExtra("remotepath", holder.attachments.get(position).getServerVideoPath())
                        .putExtra("type", 12).putExtra("id", holder.attachments.get(position).getAutoId()),
                71);
    }
}
