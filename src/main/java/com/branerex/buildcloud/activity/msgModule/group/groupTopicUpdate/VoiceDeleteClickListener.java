/*
 * Bound to voice tiles only while the voice grid is in edit mode. With no network it shows a toast
 * and stops. Otherwise it opens a confirm dialog whose positive button deletes the clip through
 * DeleteVoiceConfirmListener.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

/**
 * 话题头部录音列表项点击事件处理器
 *
 */
class VoiceDeleteClickListener implements View.OnClickListener {
	final VoiceGridAdapter adapter;
	private final GroupTopic topic;

	VoiceDeleteClickListener(VoiceGridAdapter adapter, GroupTopic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		// Checking first means no dialog appears while offline.
		if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
			Toast.makeText(adapter.activity.getApplicationContext(),
					adapter.activity.getString(R.string.the_current_network),
					Toast.LENGTH_SHORT).show();
			return;
		}
		new ConfirmDialog(
				adapter.activity,
				adapter.activity.getString(R.string.tip),
				adapter.activity.getString(R.string.text_confirmDelete),
				adapter.activity.getString(R.string.btn_back),
				adapter.activity.getString(R.string.btn_confirm),
				new DeleteVoiceConfirmListener(this, topic)).show();
	}
}
