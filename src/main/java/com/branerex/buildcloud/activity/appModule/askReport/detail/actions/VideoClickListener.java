/*
 * Opens ShowVideoActivity for a video row with its local path, remote path, a type of -1 and the
 * attachment id. It waits for a result under request code 1001, whose handler case stores the
 * returned local path by that id.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 视频点击监听
 */
class VideoClickListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	private final AttachmentItem item;

	VideoClickListener(AttachmentAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(
			View v) {
		// Started from the activity rather than the fragment, so the 1001 result goes to the
		// activity's onActivityResult.
		adapter.fragment.act.startActivityForResult(new Intent(
				adapter.fragment.act, ShowVideoActivity.class).putExtra(
				"localpath", item.getLocalVideoPath()).putExtra("type", -1)
				.putExtra("id", item.getAttachmentId()).putExtra("remotepath",
						item.getVideoPath()), 1001);
	}
}
