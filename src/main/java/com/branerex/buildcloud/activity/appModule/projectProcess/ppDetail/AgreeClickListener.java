/*
 * Click handler that forwards every tap to PpDetailActions.agreeProgress for the activity it was
 * built with, which sends the like request.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.view.View;

class AgreeClickListener implements View.OnClickListener
{
    final PpDetailActivity activity;
    
    AgreeClickListener(PpDetailActivity ppDetailActivity)
    {
        activity = ppDetailActivity;
    }
    
    public void onClick(View view)
    {
    	PpDetailActions.agreeProgress(activity);
    }
}
