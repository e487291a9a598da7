/*
 * Opens a video attachment in ShowVideoActivity with its local and remote paths.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoOpenListener implements View.OnClickListener {

	final EnclosureAdapter owner;
	private final AttachmentItem attachment;

	VideoOpenListener(EnclosureAdapter owner, AttachmentItem attachment) {
		this.owner = owner;
		this.attachment = attachment;
	}

	@Override
	public void onClick(View v) {

		// Started through owner.owner.act rather than owner.owner as FileOpenListener does, so the
		// result for request code 1001 is delivered to act. The type extra is always -1.
		owner.owner.act.startActivityForResult(
				new Intent(owner.owner.act, ShowVideoActivity.class)
						.putExtra("localpath",
								attachment.getLocalVideoPath())
						.putExtra("type", -1)
						.putExtra("id", attachment.getAttachmentId())
						.putExtra("remotepath",
								attachment.getVideoPath()), 1001);
	}

}
