/*
 * Click handler for a video attachment. It opens ShowVideoActivity with the item's local video
 * path, remote video path, attachment id and type -1.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 播放视频
 */
class PlayVideoListener implements View.OnClickListener {
	private final AttachmentItem item;
	final EnclosureAdapter host;

	PlayVideoListener(EnclosureAdapter host, AttachmentItem item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// A negative request code means startActivityForResult returns no result here, so nothing
		// on this side waits for the viewer to finish.
		host.activity.startActivityForResult(
				new Intent(host.activity, ShowVideoActivity.class).putExtra(
						"localpath", item.getLocalVideoPath()).putExtra("type",
						-1).putExtra("id", item.getAttachmentId()).putExtra(
						"remotepath", item.getVideoPath()), -1);
	}
}
