/*
 * Opens ShowBigImageActivity for a photo row, passing both the local path and the remote path as
 * extras. Either path may be null. The viewer is started without waiting for a result, so nothing
 * returns to the handler.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 照片点击监听
 */
class PhotoClickListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	private final AttachmentItem item;

	PhotoClickListener(AttachmentAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(
			View v) {
		adapter.fragment.act.startActivity(new Intent(adapter.fragment.act,
				ShowBigImageActivity.class).putExtra("localpath",
				item.getLocalPhotoPath()).putExtra("remotepath",
				item.getPhotoPath()));
	}
}
