/*
 * Click handler that plays an attachment video in ShowVideoActivity, handing over its local path,
 * attachment id and remote path.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoPlayListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;

    VideoPlayListener(EnclosureAdapter adapter, AttachmentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The request code -1 is negative, so this acts like a plain start and no result is
        // delivered back to the activity.
        adapter.activity.startActivityForResult(new Intent(adapter.activity,
                ShowVideoActivity.class).putExtra(
                "localpath", item.getLocalVideoPath()).putExtra("type", -1).
                putExtra("id", item.getAttachmentId()).putExtra(
                "remotepath", item.getVideoPath()), -1);
    }
}
