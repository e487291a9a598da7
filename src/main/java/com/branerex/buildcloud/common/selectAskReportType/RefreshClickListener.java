/*
 * Reloads the type list from the server: it shows a loading dialog, empties the list and the cache
 * for this enterprise, then starts the request.
 */
package com.branerex.buildcloud.common.selectAskReportType;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.SysAttrAskReportTypeDao;
import com.branerex.buildcloud.util.LoadingDialog;

class RefreshClickListener implements View.OnClickListener {
	final AskReportTypeActivity activity;

	RefreshClickListener(AskReportTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fdialog = LoadingDialog.create(activity);
		activity.fdialog.setMessage(activity.getString(R.string.load_text));
		// onReceiveHttp dismisses this dialog when the reply arrives.
		activity.fdialog.show();
		// Clearing the search first matters: the watcher may swap in a freshly loaded dataList,
		// and the clear() that follows then empties whichever list the adapter now reads.
		activity.et_search.setText("");
		activity.dataList.clear();
		SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(activity.getBaseContext());
		// The cached rows are removed so that the server result is not merged with stale entries.
		dao.deleteByEnterprise(activity.enterpriseCode);
		activity.refresh();
	}
}
