package com.branerex.buildcloud.common.selectProject1s;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * Refresh button: throws away the stored projects for this enterprise and downloads them again.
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
			// Stored rows are deleted before the sync starts, so the sync replaces them
			// completely.
			new Project1Dao(activity.getBaseContext())
					.deleteByEnterprise(activity.enterpriseCode);
			activity.synchProject1();
		}
	}
}
