/*
 * Handles the positive button of the delete prompt by showing the progress dialog, filling the
 * activity's shared params with the user id and the inspection id, and sending the delete request.
 * The tag {"6", id} comes back to UpdateSafetyInspectResultHandler as type 6, with that id as the
 * order to remove locally.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeleteSafetyInspectClickListener implements ButtonClickListener {
	
	final UpdateSafetyInspectActivity activity;

	DeleteSafetyInspectClickListener(UpdateSafetyInspectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			activity.dialog.setMessage(activity.getString(R.string.load_order_delete));
			activity.dialog.show();
			HttpTask httpTask = new HttpTask();
			// The list is replaced rather than appended to, so entries from an earlier request on
			// the same activity are not sent again.
			activity.params = new ArrayList<NameValuePair>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity,
					"userServerId")));
			activity.params.add(new BasicNameValuePair("po.id", activity.safety.getId() + ""));
			httpTask.execute(activity,
					AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")
							+ activity.getString(R.string.bcHttpUrl_safety_delete), activity.params,
					new String[] { "6", activity.safety.getId() + "" });
			break;
		}
	}
}
