package com.branerex.buildcloud.common.selectProjects;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * 刷新按钮事件
 */
class RefreshClickListener implements View.OnClickListener {
	final ProjectActivity activity;

	RefreshClickListener(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (activity.isSynch) {
			Toast.makeText(activity.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
		} else {
			activity.fdialog = LoadingDialog.create(activity);
			activity.fdialog.setMessage(activity
					.getString(R.string.load_text));
			activity.fdialog.show();
			// Clearing the text fires SearchTextWatcher, which reloads dataList from the database.
			// The clear that follows empties it again before the sync; the stored rows stay until
			// SyncProjectTask replaces them on success.
			activity.et_search.setText("");
			activity.dataList.clear();
			activity.synchProject();
		}
	}
}
