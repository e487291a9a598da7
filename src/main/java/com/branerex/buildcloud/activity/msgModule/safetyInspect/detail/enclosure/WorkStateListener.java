/*
 * Handles the work-state choice dialog. When the positive button is pressed with a selection, it
 * sends the chosen state to the server unless that state equals the one already shown. Each
 * element of items is a String array whose first entry is the numeric state code.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class WorkStateListener implements RadioItemListener {

	private final List items;
	final SafetyDetailBaseFragment fragment;

	WorkStateListener(SafetyDetailBaseFragment safetyDetailBaseFragment,
			List list) {
		fragment = safetyDetailBaseFragment;
		items = list;
	}

	@Override
	public void onItemSelected(View view, int i) {
			switch (view.getId()) {
				case R.id.positiveButton:
					// An index of -1 sends nothing.
					if (i != -1) {
						// act.workState is set by DetailViews.updateOrderState, so picking the
						// current state skips the request and no dialog appears.
						if (Integer.valueOf(((String[]) items.get(i))[0]).intValue() != fragment.act.workState) {
							fragment.dialog = LoadingDialog.create(fragment.getActivity());
							fragment.dialog.setMessage(fragment.getString(R.string.load_orderState_update));
							fragment.dialog.show();
							HttpFragmentTask httpTask = new HttpFragmentTask();
							List params = new ArrayList();
							params.add(new BasicNameValuePair("userId", AppPreferences
									.getString(fragment.getActivity(), "userServerId")));
							params.add(new BasicNameValuePair("po.id", fragment.act.safetyInspect.getId()+""));
							params.add(new BasicNameValuePair("po.workState", ((String[]) items.get(i))[0]));
							// The tag array carries "98" and the new state code with the request;
							// the loading dialog is left open here.
							httpTask.execute(
											fragment,
											(new StringBuilder(String
													.valueOf(AppPreferences.getString(
															fragment.getActivity(),
															"bcHttpUrl")))).append(
													fragment.getString(R.string.bcHttpUrl_safety_state))
													.toString(), params,
											new String[] { "98", ((String[]) items.get(i))[0]});
						}
					}

				default:
				break;
			}
	}
}
