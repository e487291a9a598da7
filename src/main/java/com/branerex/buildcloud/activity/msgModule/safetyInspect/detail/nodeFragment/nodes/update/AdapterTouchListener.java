/*
 * Touch listener for the executor list of the node update screen. A press while the adapter is in
 * edit mode leaves edit mode and redraws the list.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.MotionEvent;
import android.view.View;

class AdapterTouchListener implements View.OnTouchListener {
	private final UpdateNodeActivity activity;

	AdapterTouchListener(UpdateNodeActivity updateNodeActivity) {
		this.activity = updateNodeActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume = false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (activity.adapter.editMode)
				{
					activity.adapter.editMode = false;
					activity.adapter.notifyDataSetChanged();
					// Returning true consumes this press, so the list does not also act on it.
					consume = true;
				}
				break;
		}
		return consume;
	}
}
