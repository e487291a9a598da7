/*
 * Re-runs the first-page database query on each change to the search box, so the list filters as
 * the user types. It resets paging, replaces the activity's dataList and tells the adapter to
 * redraw.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.ProjectDao;

/**
 * 搜索框事件
 */
class SearchTextWatcher implements TextWatcher {
	final ProjectActivity activity;


	SearchTextWatcher(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 自动搜索查询数据库
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text is filtered by its trimmed form, so text made only of spaces passes an
		// empty key; empty text passes null.
		if (s.length() > 0) {
			// Paging restarts at offset 0 so that a later load-more continues the filtered result.
			activity.startsize = 0;
			activity.haveMoreData = true;
			String key = activity.et_search.getText().toString().trim();
			activity.dataList = new ProjectDao(activity.getBaseContext())
					.queryByEnterprise(activity.enterpriseCode,
							activity.startsize, activity.pagesize, key);
			activity.adapter.notifyDataSetChanged();

		} else {
			activity.startsize = 0;
			activity.haveMoreData = true;
			activity.dataList = new ProjectDao(activity.getBaseContext())
					.queryByEnterprise(activity.enterpriseCode,
							activity.startsize, activity.pagesize, null);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
