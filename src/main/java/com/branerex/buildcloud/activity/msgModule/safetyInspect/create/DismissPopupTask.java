/*
 * A Runnable that closes the activity's popup window, then gives its scroll view a touch listener
 * that never consumes events.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

class DismissPopupTask implements Runnable {
    final CreateSafetyActivity activity;

    DismissPopupTask(CreateSafetyActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        activity.popupWindow.dismiss();
        activity.scrollViewId.setOnTouchListener(new ScrollTouchBlocker(this));
    }
}
