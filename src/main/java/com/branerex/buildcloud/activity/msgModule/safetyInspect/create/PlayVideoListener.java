/*
 * Opens ShowVideoActivity for a video attachment, passing its local path, server path and
 * attachment ID. Request code -1 means no result comes back.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * 播放视频的事件监听器
 */
class PlayVideoListener implements View.OnClickListener {

	/** 适配器 */
	final EnclosureAdapter adapter;

	/** 数据项 */
	private final AttachmentItem item;

	/**
	 * 构造方法
	 *
	 * @param adapter adapter 适配器
	 * @param item 数据项
	 */
	PlayVideoListener(EnclosureAdapter adapter, AttachmentItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * 响应单击事件
	 *
	 * @param v View
	 */
	@Override
    public void onClick(View v) {
			// Both paths are passed even when one of them is null. The type value -1 is the same
			// one OpenFileListener sends.
			adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowVideoActivity.class)
			.putExtra("localpath", item.getLocalVideoPath())
			.putExtra("type", -1)
			.putExtra("id", item.getAttachmentId())
			.putExtra("remotepath", item.getVideoPath()),
			-1);
	}

}
