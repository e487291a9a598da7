/*
 * Turns on delete mode when the admin taps the remove tile, but only while the work state is unset
 * or equals the first executing status; otherwise it toasts the current status.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.util.StatusConstants;

class EnterEditModeListener implements View.OnClickListener {
	final MemberGridAdapter adapter;
    EnterEditModeListener(MemberGridAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onClick(View v) {
    	if (adapter.activity.workState == null || adapter.activity.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
    		adapter.editMode = true;
            // Redrawing every cell shows the eligible delete badges and hides both admin tiles.
            adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(adapter.activity, "状态已" + StatusConstants.statusCodeToText(adapter.activity.workState), Toast.LENGTH_LONG).show();
		}
    }
}
