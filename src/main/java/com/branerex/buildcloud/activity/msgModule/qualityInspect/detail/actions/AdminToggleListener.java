/*
 * Handles a tap on the admin cell of the member grid. When the work order state is null or equals
 * StatusConstants.executingStatus[0], it switches the adapter into delete mode and redraws the
 * grid. Otherwise it toasts the text of the current state.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.util.StatusConstants;

class AdminToggleListener implements View.OnClickListener {

	final MemberGridAdapter adapter;

	AdminToggleListener(MemberGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 判断工单的状态
		if (adapter.host.act.workState == null
				|| adapter.host.act.workState.equals(Integer
						.valueOf(StatusConstants.executingStatus[0]))) {
				adapter.deleteMode = true;
				adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(
					adapter.host.getActivity()
							.getApplicationContext(),
					"状态已"
							+ StatusConstants
									.statusCodeToText(adapter.host.act.workState),
					Toast.LENGTH_LONG).show();
		}
	}

}
