/*
 * Forces a full reload of progress types. It shows a loading dialog, clears the search box,
 * empties both the in-memory list and the enterprise's stored rows, then calls onRefresh.
 */
package com.branerex.buildcloud.common.selectProjectProgressType;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressTypeDao;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * 刷新按钮
 * 
 *
 */
class RefreshClickListener implements View.OnClickListener {
	final ProjectProgressTypeActivity activity;
	RefreshClickListener(ProjectProgressTypeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Stored on the activity so onReceiveHttp can dismiss it and onDestroy can cancel it.
		activity.fdialog = LoadingDialog.create(activity);
		activity.fdialog.setMessage(activity.getString(R.string.load_text));
		activity.fdialog.show();
		// Setting empty text fires SearchTextWatcher, which reloads dataList from the still-full
		// table. The clear on the next line then empties that reloaded list.
		activity.et_search.setText("");
		activity.dataList.clear();

		ProjectProgressTypeDao dao = new ProjectProgressTypeDao(activity.getBaseContext());
		dao.deleteType(activity.enterpriseCode);
		activity.onRefresh();
	}
}
