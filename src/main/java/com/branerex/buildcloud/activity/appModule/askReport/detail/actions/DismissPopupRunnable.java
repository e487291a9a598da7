/*
 * Runs from the fragment's view queue. It dismisses the fragment's popup window, then attaches a
 * touch listener to the scroll view that passes every touch through. popupWindow has to exist
 * already, because it is used without a null check.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

class DismissPopupRunnable implements Runnable
{
    final AskReportDetailFragment fragment;

    DismissPopupRunnable(AskReportDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.popupWindow.dismiss();

        this.fragment.scrollViewId.setOnTouchListener(new ScrollTouchListener(this));
    }
}
