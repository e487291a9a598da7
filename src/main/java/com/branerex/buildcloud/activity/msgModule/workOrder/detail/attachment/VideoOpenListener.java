/*
 * Opens a video attachment. On click it starts ShowVideoActivity for result with request code
 * 1001, passing the local video path, type -1, the attachment id and the remote video path.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoOpenListener implements View.OnClickListener {

    private final AttachmentItem attachment;
    final AttachmentListAdapter owner;

    VideoOpenListener(AttachmentListAdapter owner,
                      AttachmentItem attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
		// Unlike FileOpenListener, this starts from the activity, so the 1001 result goes to the
		// activity's onActivityResult rather than the fragment's.
		owner.host.act.startActivityForResult(new Intent(owner.host.act,
				ShowVideoActivity.class)
				.putExtra("localpath", attachment.getLocalVideoPath())
				.putExtra("type", -1)
				.putExtra("id", attachment.getAttachmentId())
				.putExtra("remotepath", attachment.getVideoPath()), 1001);
    }
}
