/*
 * Handles a tap on the grid's edit tile. When the work order state is set and differs from the
 * executing status, it only shows a status toast. Otherwise it turns on the adapter's edit mode
 * and refreshes the grid, which hides the admin tiles and shows delete badges on removable
 * members.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.util.StatusConstants;

class EditModeClickListener implements View.OnClickListener {
    final MemberGridAdapter adapter;

    EditModeClickListener(MemberGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.act.workState != null && !adapter.fragment.act.workState.equals(Integer
                .valueOf(StatusConstants.executingStatus[0]))) {
			Toast.makeText(
					adapter.fragment.getActivity().getApplicationContext(),
					"状态已"
							+ StatusConstants
									.statusCodeToText(adapter.fragment.act.workState), Toast.LENGTH_LONG)
					.show();
		} else {
			adapter.editMode = true;
            adapter.notifyDataSetChanged();
		}
    }
}
