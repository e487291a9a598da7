/*
 * Closes the activity's popup window and then sets a pass-through touch listener on the scroll
 * view, so the view's own handling gets its touches.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

class PopupDismissTask implements Runnable {
    final CreateOrderActivity activity;

    PopupDismissTask(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popupWindow.dismiss();
        activity.scrollViewId.setOnTouchListener(new PassThroughTouchListener(this));
    }
}
