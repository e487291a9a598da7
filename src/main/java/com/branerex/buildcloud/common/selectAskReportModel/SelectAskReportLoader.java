/*
 * Prepares the template list screen and sends its first template request. It must run after view
 * injection and before any refresh, because it creates the loading dialog that the refresh button
 * and ResponseHandler use. It also attaches ItemClickListener to the list.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectAskReportLoader {
	public static void loadTemplates(SelectAskReportModelActivity activity) {
		activity.dialog = LoadingDialog.create(activity);
		activity.workFlowModelList
				.setOnItemClickListener(new ItemClickListener(activity));
		activity.workFlowModelList.setDivider(null);
		activity.workFlowModelList.setDividerHeight(0);
		activity.workFlowModelList.setBackgroundResource(R.drawable.bg_pop);
		activity.dialog.setMessage(activity.getString(R.string.load_text));
		activity.dialog.show();
		HttpTask httpTask = new HttpTask();
		activity.params = new ArrayList<NameValuePair>();
		activity.params.add(new BasicNameValuePair("method",
				"GetSimple_T_E_WF_Template"));
		// enterpriseCode must already be read from preferences, as onCreate does before calling
		// this.
		activity.params.add(new BasicNameValuePair("enterpriseCode",
				activity.enterpriseCode));
		httpTask.execute(activity, AppPreferences.getString(activity,
				"erpRootUrl")
				+ activity.getString(R.string.bcHttpUrl_askReport_sendFlow),
				activity.params, ResponseHandler.listRequestCode);
	}
}
