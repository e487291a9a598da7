/*
 * Selects a given position in the activity's progress list; it is posted after a code 50 response
 * is stored and the list rebuilt, moving the view to the first row of the last whole page.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

class ListPositionRunnable implements Runnable
{
    ListPositionRunnable(ProjectProgressDetailActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        activity.ppList.setSelection(position);
    }

    private final ProjectProgressDetailActivity activity;
    private final int position;
}
