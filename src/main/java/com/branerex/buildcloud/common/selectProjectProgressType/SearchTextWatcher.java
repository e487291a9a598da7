/*
 * Filters the progress-type list as the user types. It requeries the local table with the trimmed
 * search text, or with no filter once the box is empty, and swaps the result into the activity's
 * dataList.
 */
package com.branerex.buildcloud.common.selectProjectProgressType;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressTypeDao;

/**
 * 搜索框文本改变监听器
 * 
 *
 */
class SearchTextWatcher implements TextWatcher {
	final ProjectProgressTypeActivity activity;
	SearchTextWatcher(ProjectProgressTypeActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Text of only spaces has a length above zero, so this branch passes the trimmed empty
		// string instead of null.
		if (s.length() > 0) {
			activity.startsize = 0;
			String str = activity.et_search.getText().toString().trim();
			ProjectProgressTypeDao dao = new ProjectProgressTypeDao(
					activity.getBaseContext());
			// Replaces the activity's list reference. The adapter reads through the activity, so
			// the notify that follows shows the new rows.
			activity.dataList = dao.listTypes(activity.enterpriseCode, str);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.startsize = 0;
			ProjectProgressTypeDao dao = new ProjectProgressTypeDao(
					activity.getBaseContext());
			activity.dataList = dao.listTypes(activity.enterpriseCode, null);
			activity.adapter.notifyDataSetChanged();
		}

	}
}
