/*
 * Restores the progress list's scroll position after viewData rebuilds it, using the saved first
 * visible position and pixel offset.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

class ScrollRestoreRunnable implements Runnable
{
    ScrollRestoreRunnable(ProjectProgressDetailActivity activity, int topOffset)
    {
        this.activity = activity;
        this.topOffset = topOffset;
    }

    @Override
    public void run()
    {
        // activity.selection is read when this runs, not when it is built, so a later viewData
        // call changes the target row.
        activity.ppList.setSelectionFromTop(activity.selection, topOffset);
    }

    final ProjectProgressDetailActivity activity;
    private final int topOffset;
}
