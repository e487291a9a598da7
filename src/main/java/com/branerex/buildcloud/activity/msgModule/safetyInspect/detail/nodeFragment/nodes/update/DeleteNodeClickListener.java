/*
 * Button listener for the node delete confirmation dialog: only the positive button calls
 * deleteNode on the activity, and any other button does nothing here.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteNodeClickListener implements ButtonClickListener {
	final UpdateNodeActivity activity;

	DeleteNodeClickListener(UpdateNodeActivity updateNodeActivity) {
		this.activity = updateNodeActivity;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId())
		{
			case R.id.positiveButton:
				activity.deleteNode();
				break;
		}
	}
}
