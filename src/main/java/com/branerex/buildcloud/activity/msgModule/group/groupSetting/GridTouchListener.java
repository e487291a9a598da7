/*
 * Touch listener on the member grid: a press while the adapter is in edit mode turns edit mode
 * off, refreshes the grid and consumes the event; otherwise it returns false and the grid handles
 * the touch normally.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener{
	final GroupSettingActivity activity;
	GridTouchListener(GroupSettingActivity _activity){
		activity=_activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.adapter.editMode) {
				activity.adapter.editMode = false;
				activity.adapter.notifyDataSetChanged();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

}
