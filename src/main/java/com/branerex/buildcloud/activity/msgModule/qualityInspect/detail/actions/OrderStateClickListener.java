/*
 * Handles the confirm button of a state picker by sending the chosen work state of the current
 * quality inspect to the server. Nothing is sent when no row is selected or when the chosen state
 * equals the current one.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class OrderStateClickListener implements RadioItemListener {
	final AttachmentFragment host;
	/**
	 * Each element is a String[] whose index 0 is the numeric state code, kept as a string and
	 * sent to the server as is.
	 */
	private final List states;

	OrderStateClickListener(AttachmentFragment ordData,
			List data) {
		host = ordData;
		this.states = data;
	}

	@Override
	public void onItemSelected(View v, int position) {
		switch (v.getId()) {
		case R.id.positiveButton:
			// -1 means no row was picked in the radio list, so there is nothing to send.
			if (position == -1)
				return;
			int targeStatus = Integer
					.valueOf(((String[]) this.states.get(position))[0]);
			// bindOrderState keeps the activity's workState in step with the inspect, so this
			// check avoids a request that would change nothing. For example, picking code "2"
			// while workState is 2 returns here.
			if (targeStatus == host.act.workState.intValue())
				return;

			host.dialog = LoadingDialog.create(host.getActivity());
			host.dialog.setMessage(host
					.getString(R.string.load_orderState_update));
			host.dialog.show();

			HttpFragmentTask task = new HttpFragmentTask();
			List params = new ArrayList();
			params.add(new BasicNameValuePair("userId", AppPreferences
					.getString(host.getActivity(), "userServerId")));
			params.add(new BasicNameValuePair("po.id", host.act.qualityInspect.getId() + ""));
			params.add(new BasicNameValuePair("po.workState",
					((String[]) this.states.get(position))[0]));

			// The URL is the bcHttpUrl preference plus the quality-state path. The tag array
			// holding "98" and the target code is handed to the task along with the form fields.
			task.execute(
					host,
					new StringBuilder()
							.append(AppPreferences.getString(
									host.getActivity(), "bcHttpUrl"))
							.append(host.getString(R.string.bcHttpUrl_quality_state))
							.toString(), params,
					new String[] { "98",
							((String[]) this.states.get(position))[0] });

			break;
		}
	}
}
