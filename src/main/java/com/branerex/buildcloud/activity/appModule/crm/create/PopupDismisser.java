package com.branerex.buildcloud.activity.appModule.crm.create;

/**
 * Runnable that dismisses the activity's popupWindow and then sets a PassThroughTouchListener on
 * scrollViewId, which consumes no touch events.
 */
class PopupDismisser implements Runnable {
    final CreateCrmActivity activity;

    PopupDismisser(CreateCrmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.popupWindow.dismiss();
        activity.scrollViewId.setOnTouchListener(new PassThroughTouchListener(this));
    }
}
