/*
 * Hides the keyboard on every touch of the web-link list. A press while the adapter is in edit
 * mode ends edit mode and refreshes the list.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.MotionEvent;
import android.view.View;

class HttpListTouchListener implements View.OnTouchListener {

	final UpdateGroupTopicActivity activity;

	HttpListTouchListener(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.adapter.editMode) {
				// 取消删除的按钮
				activity.adapter.editMode = false;
				activity.adapter.notifyDataSetChanged();
				// The down event is consumed so the list does not also act on the tap that closed
				// edit mode.
				return true;
			}
		}
		return false;
	}
}
