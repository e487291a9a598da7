/*
 * Scrolls the activity's progress list to a saved position; onLoadMore posts it so the list
 * returns to where it was before rows were appended.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

class ListPositionResetRunnable implements Runnable
{
    final ProjectProgressDetailActivity activity;

    ListPositionResetRunnable(ProjectProgressDetailActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        activity.ppList.setSelection(position);
    }

    private final int position;
}
