/*
 * Handles the confirm dialog for deleting a quality inspection. On the positive button it shows a
 * progress message and builds the parameters from the stored server user id and the inspection id.
 * It then posts them to the delete URL with the tag {"6", id}, which is the String[] shape
 * handleResult decodes; there, type 6 removes the inspection's local rows.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class DeleteClickListener implements ButtonClickListener {

	final UpdateQualityInspectActivity activity;

	DeleteClickListener(UpdateQualityInspectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			activity.dialog.setMessage(activity.getString(R.string.load_order_delete));
			activity.dialog.show();
			HttpTask task = new HttpTask();
			// Replaces the activity's shared params list, so the activity holds only this
			// request's parameters.
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences
					.getString(activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.id", ""
					+ activity.quality.getId()));
			task.execute(
					activity,
					AppPreferences.getString(activity.getBaseContext(),
							"bcHttpUrl")
							+ activity
									.getString(R.string.bcHttpUrl_quality_delete),
					activity.params, new String[] { "6",
							"" + activity.quality.getId() });
			break;
		default:
			break;
		}
	}
}
