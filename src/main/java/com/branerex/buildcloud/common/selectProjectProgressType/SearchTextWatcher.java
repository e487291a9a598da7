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
	SearchTextWatcher(ProjectProgressTypeActivity paramActivity) {
		this.activity = paramActivity;
	}

	public void afterTextChanged(Editable paramEditable) {

	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	/**
	 * Each text change queries the local table, never the server. The text is trimmed, and empty
	 * text lists all types of the enterprise. dataList is replaced with a new list.
	 */
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		if (paramCharSequence.length() > 0) {
			activity.startsize = 0;
			String str = activity.et_search.getText().toString().trim();
			ProjectProgressTypeDao localProjectDao = new ProjectProgressTypeDao(
					activity.getBaseContext());
			activity.dataList = localProjectDao.listTypes(activity.enterpriseCode, str);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.startsize = 0;
			ProjectProgressTypeDao localProjectDao = new ProjectProgressTypeDao(
					activity.getBaseContext());
			activity.dataList = localProjectDao.listTypes(activity.enterpriseCode, null);
			activity.adapter.notifyDataSetChanged();
		}

	}
}
