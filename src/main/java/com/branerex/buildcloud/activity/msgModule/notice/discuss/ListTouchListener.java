/*
 * Hides the soft keyboard on any touch of the list and returns false so the list still handles the
 * touch itself.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.view.MotionEvent;
import android.view.View;

import com.branerex.buildcloud.util.KeyboardUtil;

class ListTouchListener implements View.OnTouchListener{
	final NoticeDiscussActivity activity;

	ListTouchListener(NoticeDiscussActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		KeyboardUtil m=new KeyboardUtil();
		m.hideKeyboard(activity);
		return false;
	}

}
