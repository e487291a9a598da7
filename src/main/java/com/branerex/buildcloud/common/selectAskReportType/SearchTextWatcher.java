/*
 * Filters the type list on every edit of the search field by querying the DAO again and replacing
 * the activity's dataList. The adapter reads that field directly, so notifyDataSetChanged is
 * enough to show the new rows.
 */
package com.branerex.buildcloud.common.selectAskReportType;

import android.text.Editable;
import android.text.TextWatcher;

import com.branerex.buildcloud.activity.appModule.askReport.dao.SysAttrAskReportTypeDao;

class SearchTextWatcher implements TextWatcher {
	final AskReportTypeActivity activity;

	SearchTextWatcher(AskReportTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty input filters by the trimmed field text; an emptied field reloads every type.
		if (s.length() > 0) {
			// The text is read from the field rather than from s and is trimmed, so a search of "
			// x " filters by "x".
			String s1 = activity.et_search.getText().toString().trim();
			SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(activity.getBaseContext());
			activity.dataList = dao.listTypes(activity.enterpriseCode, s1);
			activity.adapter.notifyDataSetChanged();
		} else {
			SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(activity.getBaseContext());
			activity.dataList = dao.listTypes(activity.enterpriseCode, null);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
