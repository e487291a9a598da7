/*
 * Plays an enclosure video in ShowVideoActivity with its local and remote paths, attachment id and
 * type -1.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoPlayListener implements View.OnClickListener {
    final EnclosureAdapter parent;
    private final AttachmentItem attachment;

    VideoPlayListener(final EnclosureAdapter parent, final AttachmentItem attachment) {
        this.parent = parent;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // Started from the activity rather than the fragment, unlike FileOpenListener, so the
        // result under request code 1001 reaches the activity's onActivityResult.
        parent.fragment.act.startActivityForResult(new Intent(parent.fragment.act, ShowVideoActivity.class).putExtra("localpath", attachment.getLocalVideoPath()).putExtra("type", -1).putExtra("id", attachment.getAttachmentId()).putExtra("remotepath", attachment.getVideoPath()), 1001);
    }
}
