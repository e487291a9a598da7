/*
 * Handles the delete option of the report chooser: it posts the user id and report id to the
 * delete URL, swaps the fragment's loading dialog for one with a deletion message, and closes the
 * chooser.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

import android.app.AlertDialog;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeleteClickListener implements View.OnClickListener {
	final AskReportFragment fragment;
	private final AskReport askReport;
	private final AlertDialog dialog;

	DeleteClickListener(AskReportFragment fragment, AskReport askReport, AlertDialog dialog) {
		this.fragment = fragment;
		this.askReport = askReport;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		HttpFragmentTask httpTask = new HttpFragmentTask();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", AppPreferences.getString(
				fragment.act, "userServerId")));
		list.add(new BasicNameValuePair("po.id", askReport.getId()));

		// The extra array makes ReportActionHandler run its delete case 50 with this id once the
		// server reports success, so the local copy is removed only after a successful reply; the
		// id must be numeric for that step.
		httpTask.execute(fragment,
				AppPreferences.getString(fragment.act, "bcHttpUrl")
						+ fragment.getString(R.string.bcHttpUrl_askReport_delete),
				list, new String[] { "50", askReport.getId() });

		// The previous loading dialog is dismissed before the field is overwritten so it does not
		// stay on screen.
		if (fragment.dialog != null && fragment.dialog.isShowing()) {
			fragment.dialog.dismiss();
		}

		fragment.dialog = LoadingDialog.create(fragment.act);
		fragment.dialog.setCanceledOnTouchOutside(false);
		fragment.dialog.setMessage(fragment.getString(R.string.load_order_delete));
		fragment.dialog.show();

		dialog.cancel();
	}
}
