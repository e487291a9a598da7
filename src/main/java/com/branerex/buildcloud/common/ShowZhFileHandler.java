/*
 * Turns transfer-task messages into toasts and, for message type 5, into showing the downloaded
 * file on the activity. A task that is not finished only toasts its file name. Otherwise the save
 * folder is toasted, and for type 5 the loading layout is hidden, the progress bar reset to 0 and
 * the local file opened with the task's path and status.
 */
package com.branerex.buildcloud.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.model.TransferTask;
import com.branerex.buildcloud.util.FileUtils;

class ShowZhFileHandler extends Handler {

	final ShowZhFileActivity activity;

	ShowZhFileHandler(ShowZhFileActivity activity) {
		this.activity  = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		TransferTask task =null;
		if (null!=msg.getData()) {
			task = (TransferTask) msg.getData().getSerializable("parcelable");
		}
		if (task != null && task.finished == false) {
			Toast.makeText(activity.getBaseContext(), task.fileName, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity.getBaseContext(), "文件保存至"+FileUtils.getParentPath(task.filePath)+"文件夹",  Toast.LENGTH_SHORT).show();
			// Types other than 5 match no case, so they end after the folder toast.
			switch (msg.what) { // what是区分具体task类型的
				case 5:
					activity.loadingLayout.setVisibility(View.GONE);
					activity.progressBar.setProgress(0);
					activity.showLocalFile(task.filePath, task.status);
					break;
			}
		}
	}
}
