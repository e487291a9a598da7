/*
 * Sends a work-state change for the current safety inspection when the positive button confirms a
 * radio choice. Each dataStateList entry is a String[] whose first element is the numeric state
 * id. The request carries the user id, the inspection id and the new state, tagged {"5", stateId},
 * so the result handler's type 5 branch stores that state.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SafetyInspectStateSelectListener implements RadioItemListener {
	final UpdateSafetyInspectActivity activity;
	private final List dataStateList;

	SafetyInspectStateSelectListener(UpdateSafetyInspectActivity activity,
			List dataStateList) {
		super();
		this.activity = activity;
		this.dataStateList = dataStateList;
	}

	@Override
	public void onItemSelected(View v, int position) {
		switch (v.getId()) {
		case R.id.positiveButton:
			// A position of -1 means nothing was chosen. Choosing the state the inspection already
			// has (workStateId) also sends nothing: with current state 2, picking "2" is skipped.
			// The dialog and request therefore run only for a real change.
			if(position != -1 && Integer.valueOf(((String[]) dataStateList.get(position))[0]).intValue() != activity.workStateId.intValue()){
				activity.dialog.setMessage(activity
						.getString(R.string.load_orderState_update));
				activity.dialog.show();
				HttpTask httpTask = new HttpTask();
				activity.params = new ArrayList<NameValuePair>();
				activity.params.add(new BasicNameValuePair("userId", AppPreferences
						.getString(activity, "userServerId")));
				activity.params.add(new BasicNameValuePair("po.id", activity.safety.getId()
						+ ""));
				activity.params.add(new BasicNameValuePair("po.workState",
						((String[]) dataStateList.get(position))[0]));
				httpTask.execute(activity,
						AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")
								+ activity.getString(R.string.bcHttpUrl_safety_state),
						activity.params, new String[] { "5", ((String[]) dataStateList.get(position))[0] });
			}
			break;
		}
		
	}
}
