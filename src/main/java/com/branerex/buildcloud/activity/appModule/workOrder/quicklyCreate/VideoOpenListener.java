/*
 * Click handler that opens a video attachment in ShowVideoActivity, passing the item's local and
 * remote video paths and its attachment id. Its negative request code means no result comes back,
 * so it acts like a plain start.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoOpenListener implements View.OnClickListener {
	final EnclosureAdapter adapter;
	private final AttachmentItem item;
	VideoOpenListener(EnclosureAdapter adapter, AttachmentItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
    	// 视频
    	adapter.activity.startActivityForResult(
    			new Intent(adapter.activity, ShowVideoActivity.class)
    				.putExtra("localpath", item.getLocalVideoPath())
    				.putExtra("type", -1)
    				.putExtra("id", item.getAttachmentId())
    				.putExtra("remotepath", item.getVideoPath())
    			, -1);
	}
}
