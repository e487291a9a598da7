/*
 * Handles a tap on one photo cell. In delete mode it checks the network and asks for confirmation
 * before removal. Otherwise it opens the full-size image viewer with both the local and remote
 * paths of the topic.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class PhotoItemClickListener implements View.OnClickListener {

	final PhotoGridAdapter adapter;
	private final GroupTopic topic;

	PhotoItemClickListener(PhotoGridAdapter photoGridAdapter, GroupTopic topic) {
		this.adapter = photoGridAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.deleteMode) {
			// With no network only a toast appears, and no confirm dialog is shown.
			if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
				Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
				return;
			}

			// The dialog's positive button runs PhotoDeleteDialogListener, which removes this
			// captured topic object rather than a position, so earlier removals do not shift the
			// target.
			new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new PhotoDeleteDialogListener(this, topic)).show();
		} else {
			// 放大查看图片
			adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class).putExtra("localpath", topic.getLocalPhotoPath()).putExtra("remotepath", topic.getPhotoPath()));
		}
	}
}
