/*
 * Posted through the fragment's root view by dismissPopWindow, it closes the recording popup and
 * then puts a pass-through touch listener on the details scroll view.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

class DismissPopupRunnable implements Runnable {
    final OrderDetailBaseFragment fragment;
    DismissPopupRunnable(final OrderDetailBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.popupWindow.dismiss();
        fragment.scrollViewId.setOnTouchListener(new ScrollTouchListener(this));
    }
}
