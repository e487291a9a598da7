/*
 * Click handler for an image cell; the adapter's edit mode decides the action. In edit mode it
 * needs a network connection and then asks for confirmation, with ConfirmDeleteImageListener
 * handling the positive button. Outside edit mode it opens ShowBigImageActivity, passing both the
 * local and the remote photo path as extras.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class ImageClickListener implements View.OnClickListener {
	ImageTopicAdapter adapter;
	ImageClickListener( ImageTopicAdapter adapter,
			final GroupTopic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	private final GroupTopic topic;

	public void onClick(View v) {
		if (this.adapter.editMode) {
			boolean flag = NetworkUtil.isNetworkAvailable(this.adapter.activity);
			if (!flag) {
				Toast.makeText(this.adapter.activity.getApplicationContext(),
						this.adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
				// Without a network, the delete flow stops after the toast and no dialog appears.
				return;
			}
			new ConfirmDialog(this.adapter.activity, this.adapter.activity.getString(R.string.tip), this.adapter.activity.getString(R.string.text_confirmDelete),
					this.adapter.activity.getString(R.string.btn_back), this.adapter.activity.getString(R.string.btn_confirm), new ConfirmDeleteImageListener(this,this.topic)).show();
		} else {
			Intent intent = new Intent(this.adapter.activity, ShowBigImageActivity.class);
			intent.putExtra("localpath", this.topic.getLocalPhotoPath());
			intent.putExtra("remotepath", this.topic.getPhotoPath());
			this.adapter.activity.startActivity(intent);
		}
	}
}
