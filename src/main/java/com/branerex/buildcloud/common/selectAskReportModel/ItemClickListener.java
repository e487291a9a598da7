/*
 * Requests the child nodes of the tapped template, tagging the request with nodeRequestCode so
 * that ResponseHandler opens the node picker with the reply.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	private final SelectAskReportModelActivity activity;	

	ItemClickListener(SelectAskReportModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.dialog.setMessage(activity.getString(R.string.load_text));
		activity.dialog.show();
		HttpTask httpTask = new HttpTask();
		// Replaces the activity's shared params with a new list that holds only this request's
		// method and template id.
		activity.params = new ArrayList<NameValuePair>();
		activity.params.add(new BasicNameValuePair("method",
				"GetSimple_T_E_WF_TemplateChildren"));
		activity.params.add(new BasicNameValuePair("AutoId",
				activity.dataList.get(position).getId() + ""));
		// Same endpoint as the template list; the two requests differ only in their method and id
		// parameters.
		httpTask.execute(activity,
				AppPreferences.getString(activity, "erpRootUrl")
						+ activity
								.getString(R.string.bcHttpUrl_askReport_sendFlow),
				activity.params, ResponseHandler.nodeRequestCode);
	}
}
