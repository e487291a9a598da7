package com.branerex.buildcloud.common.selectProject1s;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * Refresh button: downloads this enterprise's projects again, replacing the stored ones.
 */
class RefreshClickListener implements View.OnClickListener {
	final Project1Activity activity;

	RefreshClickListener(Project1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isSynch) { //正在下载中......
			Toast.makeText(activity.getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.fdialog = LoadingDialog.create(activity);
			activity.fdialog.setMessage(activity.getString(R.string.load_text));
			activity.fdialog.show();
			// Clearing the text fires SearchTextWatcher, which reloads dataList. The clear() below
			// then empties that new list.
			activity.et_search.setText("");
			activity.dataList.clear();
			// Stored rows stay until SyncProject1Task replaces them on success.
			activity.synchProject1();
		}
	}
}
