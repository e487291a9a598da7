/*
 * Applies a choice from a single-choice work-state dialog. Each entry of choices is a String[]
 * whose first item is a numeric state id. On the positive button with an item chosen, a
 * state-change request goes out only when that id differs from the activity's workStateId. The tag
 * {"5", stateId} has the String[] shape handleResult decodes, and there type 5 stores the new
 * state locally and closes the screen.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class StateSelectListener implements RadioItemListener {

	final UpdateQualityInspectActivity activity;

	private final List choices;

	StateSelectListener(UpdateQualityInspectActivity activity, List list) {
		this.activity = activity;
		this.choices = list;
	}

	@Override
	public void onItemSelected(View v, int which) {
		switch (v.getId()) {
		case R.id.positiveButton:
			// -1 means no item was chosen, so nothing is sent.
			if (which != -1) {
				// Example: picking an entry whose first item is "3" while workStateId is 3 sends
				// nothing, because the state would not change.
				if (Integer.valueOf(((String[]) choices.get(which))[0]).intValue() != activity.workStateId.intValue()) {
					activity.dialog.setMessage(activity.getString(R.string.load_orderState_update));
					activity.dialog.show();
					HttpTask task = new HttpTask();
					activity.params = new ArrayList<>();
					activity.params.add(new BasicNameValuePair("userId",
							AppPreferences.getString(activity, "userServerId")));
					activity.params.add(new BasicNameValuePair("po.id", ""
							+ activity.quality.getId()));
					activity.params.add(new BasicNameValuePair("po.workState",
							((String[]) choices.get(which))[0]));
					task.execute(
							activity,
							AppPreferences.getString(activity.getBaseContext(),
									"bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_quality_state),
							activity.params, new String[] { "5",
									((String[]) choices.get(which))[0] });
				}
			}
			break;
		default:
			break;
		}
	}
}
