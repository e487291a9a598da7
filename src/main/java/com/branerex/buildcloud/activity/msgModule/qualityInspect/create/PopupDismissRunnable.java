/*
 * Closes the activity's popup window, then puts a ScrollViewTouchListener on its scroll view. That
 * listener lets every touch pass on to the scroll view.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

class PopupDismissRunnable implements Runnable {
    final CreateQualityActivity activity;

    PopupDismissRunnable(CreateQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popupWindow.dismiss();
        activity.scrollViewId.setOnTouchListener(new ScrollViewTouchListener(this));
    }
}
