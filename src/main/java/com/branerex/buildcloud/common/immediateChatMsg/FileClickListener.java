/*
 * Opens a shared file item in ShowZhFileActivity when its grid cell is tapped, and the result
 * comes back to the chat activity under request code 1002.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.AppPreferences;

class FileClickListener implements View.OnClickListener {
	private final GroupTopic topic;
	final TopicAdapter adapter;
	private final String fileName;
	FileClickListener(TopicAdapter adapter,GroupTopic topic,String fileName) {
		this.adapter = adapter;
		this.topic=topic;
		this.fileName=fileName;
	}

	public void onClick(View v) {
		// Names longer than 16 characters lose their first 16, so a 20-character name is passed as
		// its last 4. The remote path joins the stored "bcfHttpUrl" base, a slash and the topic's
		// file path.
		adapter.activity.startActivityForResult(new Intent(adapter.activity,ShowZhFileActivity.class)
				.putExtra("localpath", topic.getLocalFilePath())
				.putExtra("type", -1)
				.putExtra("id", topic.getAutoId())
				.putExtra("fileName", fileName.length()>16 ? fileName.substring(16):fileName)
				.putExtra("folderID", "topic")
				.putExtra("remotepath",AppPreferences.getString(adapter.activity,"bcfHttpUrl")+"/"+topic.getFilePath()), 1002);
	}

}
