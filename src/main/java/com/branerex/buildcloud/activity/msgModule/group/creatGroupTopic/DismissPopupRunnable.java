package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

/**
 * Runnable that dismisses the popup window and replaces the scroll view's
 * touch listener with one that does not consume touches.
 */
class DismissPopupRunnable implements Runnable {
    private final CreatGroupTopicActivity activity;

    DismissPopupRunnable(CreatGroupTopicActivity activity) {
        this.activity = activity;
    }

    /**
     * This touches views, so it must run on the UI thread. The new listener returns false, so the
     * scroll view handles touches normally again.
     */
    @Override
    public void run() {
        // 消掉弹出框
        activity.popupWindow.dismiss();
        // 替换为不拦截触摸的监听器
        activity.scrollViewId.setOnTouchListener(new NoOpTouchListener(DismissPopupRunnable.this));
    }
}
