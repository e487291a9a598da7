/*
 * Sends a work state change for the current order when a state is confirmed from a radio list
 * dialog. Each entry of states is a String[] whose first element is the numeric state id. That id
 * is compared with the activity's current state, and a request goes out only when the two differ.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 工作状态选择时发送新的更新网络请求
 *
 */
class StateChoiceListener implements RadioItemListener
{
	final UpdateWorkOrderActivity activity;
	private final List states;

	StateChoiceListener(UpdateWorkOrderActivity updateWorkOrderActivity,List states)
	{
		activity = updateWorkOrderActivity;
		this.states = states;
	}

	@Override
	public void onItemSelected(View v, int index)
	{
		switch (v.getId())
		{
		case R.id.positiveButton:
			// An index of -1 means nothing was chosen. Picking the state already held, for example
			// 2 when workStateId is 2, sends no request. A non-numeric id throws
			// NumberFormatException.
			if (index != -1 && Integer.valueOf(((String[]) states.get(index))[0]).intValue() != activity.workStateId.intValue())
			{
				activity.dialog.setMessage(activity.getString(R.string.load_orderState_update));
				activity.dialog.show();
				HttpTask task = new HttpTask();
				activity.params = new ArrayList<NameValuePair>();
				activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
				activity.params.add(new BasicNameValuePair("po.id", activity.workOrder.getId() + ""));
				activity.params.add(new BasicNameValuePair("po.workState", ((String[]) states.get(index))[0]));
				// In the tag {"5", state id}, the result handler uses the second element as the
				// new state, not as an order id.
				String[] paStrings5 = new String[]
				{ "5", ((String[]) states.get(index))[0] };
				task.execute(activity, AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_order_state), activity.params, paStrings5);
			}
			break;
		}
	}
}
