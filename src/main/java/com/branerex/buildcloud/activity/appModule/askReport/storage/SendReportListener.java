/*
 * Sends a stored report to the server when the user confirms. It posts the report fields with
 * state 1, adds one "userIds" entry for each related user found in the local user table, and tags
 * the request with "51" and the report. It then replaces the fragment's loading dialog with a new
 * one and closes the confirmation dialog.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportUsersDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发送汇报
 */
class SendReportListener implements OnClickListener{

	final AskReportFragment activity;
	private final AskReport report;
	/**
	 * The confirmation dialog that holds the button; it is cancelled once the request is sent.
	 */
	private final AlertDialog dialog;
	
	SendReportListener(AskReportFragment _activity, AskReport report, AlertDialog dialog) {
		this.activity = _activity;
		this.report=report;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		HttpFragmentTask task=new HttpFragmentTask();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity.act, "userServerId")));
		// Report fields are sent under "po." names; the id must be numeric because it is parsed
		// for the user lookup below.
		params.add(new BasicNameValuePair("po.id", report.getId()));
		params.add(new BasicNameValuePair("po.name", report.getName()));
		params.add(new BasicNameValuePair("po.reportType", report.getReportName()));
		params.add(new BasicNameValuePair("po.reportCode", report.getReportCode()));
		params.add(new BasicNameValuePair("po.userId", report.getUserId()));
		params.add(new BasicNameValuePair("po.userName", report.getUserName()));
		params.add(new BasicNameValuePair("po.dateTime", report.getDateTime()));
		params.add(new BasicNameValuePair("po.importantState", report.getImportantState()));
		params.add(new BasicNameValuePair("po.emergencyState", report.getEmergencyState()));
		// The note is left out entirely when it is null.
		if(report.getNote()!=null)
			params.add(new BasicNameValuePair("po.note", report.getNote()));
		// State "1" is sent as a fixed value with every submission.
		params.add(new BasicNameValuePair("po.state", "1"));
		
		List<AskReportUsers> users = new AskReportUsersDao(activity.act).listUsers(Integer.valueOf(report.getId()), activity.userId, activity.enterpriseCode);
		for (int i = 0; i < users.size(); i++) {
			User user = new UserDbManager(activity.act).findByServerUser(users.get(i).getUserId(), activity.userId, activity.enterpriseCode);
			if(user!=null){
				// The same key repeats once per user; related users with no local record are
				// skipped.
				params.add(new BasicNameValuePair("userIds", user.getServerUserId()));
			}
		}
		
		task.execute(
				activity,
				AppPreferences.getString(activity.act, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_askReport_update),
				params,
				new Object[]{"51",report}
		);
		// A loading dialog that is already showing is dismissed before a new one is created, so
		// only one stays on screen.
		if (activity.dialog != null && activity.dialog.isShowing())
			activity.dialog.dismiss();
		activity.dialog = LoadingDialog.create(activity.act);
		activity.dialog.setCanceledOnTouchOutside(false);
		activity.dialog.setMessage(activity.getString(R.string.load_order_send));
		activity.dialog.show();
		dialog.cancel();
	}

}
