/*
 * Opens the video viewer for a video attachment, with its local path, remote path, type -1 and
 * attachment id.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoPlayListener implements View.OnClickListener {
    final EnclosureAdapter adapter;
    private final AttachmentItem file;

    VideoPlayListener(EnclosureAdapter adapter, AttachmentItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // Started from the activity rather than the fragment, so request code 1001 returns to the
        // activity's onActivityResult; FileOpenListener, by contrast, starts from the fragment.
        adapter.fragment.act.startActivityForResult(
                new Intent(adapter.fragment.act, ShowVideoActivity.class).putExtra(
                        "localpath", file.getLocalVideoPath()).putExtra("type", -1)
                        .putExtra("id", file.getAttachmentId())
                        .putExtra("remotepath", file.getVideoPath()), 1001);
    }
}
