/*
 * Dismisses the activity's popup window, then gives the scroll view a new TouchIgnoreListener
 * built with this runnable.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

/**
 * 关闭弹窗并重新设置滚动视图的触摸监听
 */
class PopupDismissRunnable implements Runnable {
	
	final UpdateGroupTopicActivity activity;
	
	PopupDismissRunnable(UpdateGroupTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.popupWindow.dismiss();
		activity.scrollViewId.setOnTouchListener(new TouchIgnoreListener(this));
	}
}
