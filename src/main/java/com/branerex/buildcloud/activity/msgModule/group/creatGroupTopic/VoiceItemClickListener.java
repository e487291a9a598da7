/*
 * Handles a tap on a voice cell. With no network it only shows a toast; otherwise it opens a
 * confirm dialog whose positive button removes this topic through VoiceDeleteDialogListener. It
 * does not check deleteMode itself, because VoiceGridAdapter attaches it only in delete mode.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class VoiceItemClickListener implements View.OnClickListener {

	final VoiceGridAdapter adapter;
	private final GroupTopic topic;

	VoiceItemClickListener(VoiceGridAdapter voiceGridAdapter, GroupTopic topic) {
		this.adapter = voiceGridAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
			Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog captures this topic object, so removal does not depend on the cell's
		// position.
		new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new VoiceDeleteDialogListener(this, topic)).show();
	}
}
