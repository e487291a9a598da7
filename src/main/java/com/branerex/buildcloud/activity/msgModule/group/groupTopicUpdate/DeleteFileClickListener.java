/*
 * Click handler for an entry in the topic file list; the adapter's edit mode decides what a click
 * does. In edit mode it checks the network and, if one is available, opens a confirmation dialog
 * whose positive button goes to ConfirmDeleteFileListener. Otherwise it works out a display name
 * and opens ShowZhFileActivity for the file with request code 2.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.NetworkUtil;

class DeleteFileClickListener implements View.OnClickListener {
	GroupTopicFileAdapter adapter;
	DeleteFileClickListener( GroupTopicFileAdapter adapter,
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
				return;
			}
			new ConfirmDialog(this.adapter.activity, this.adapter.activity.getString(R.string.tip), this.adapter.activity.getString(R.string.text_confirmDelete),
					this.adapter.activity.getString(R.string.btn_back), this.adapter.activity.getString(R.string.btn_confirm), new ConfirmDeleteFileListener(this, this.topic)).show();
		} else {
			String name = null;
			// A non-blank local path wins over the server path. If both are null or blank, the
			// user gets an error toast and nothing opens.
			if ((this.topic.getLocalFilePath() != null)
					&& (!this.topic.getLocalFilePath().trim().equals(""))) {
				name = FileUtils.getFileName(this.topic.getLocalFilePath());
			} else if ((this.topic.getFilePath() != null)
					&& (!this.topic.getFilePath().trim().equals(""))) {
				name = FileUtils.getFileName(this.topic.getFilePath());
				// A server file name that contains an underscore and is longer than 16 characters
				// loses its first 16 characters. For example, "abcdefghijklmno_plan.pdf" becomes
				// "plan.pdf".
				if ((name.indexOf("_") != -1) && ((name.length() > 16))) {
					name = name.substring(16);
				}
			} else {
				Toast.makeText(this.adapter.activity, "获取文件名出错",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The remote path joins the bcfHttpUrl preference, a slash and the server path. If the
			// preference comes back null, String.valueOf turns it into the text null.
			Intent intent = new Intent(this.adapter.activity, ShowZhFileActivity.class)
					.putExtra("localpath", this.topic.getLocalFilePath())
					.putExtra("type", -1).putExtra("id", this.topic.getAutoId())
					.putExtra("fileName", name).putExtra("folderID", "topic")
					.putExtra("remotepath", new StringBuilder(String.valueOf(AppPreferences.getString(this.adapter.activity, "bcfHttpUrl"))).append("/")
							.append(this.topic.getFilePath()).toString());
			this.adapter.activity.startActivityForResult(intent, 2);
		}
	}
}
