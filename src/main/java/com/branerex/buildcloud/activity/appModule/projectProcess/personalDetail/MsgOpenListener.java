/*
 * Click handler that opens the project progress message screen; the intent carries no extras, so
 * that screen is not told whose page was open.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.msg.MsgProjectProgressActivity;

class MsgOpenListener implements android.view.View.OnClickListener
{
    MsgOpenListener(ProjectProgressDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startActivity(new Intent(activity, MsgProjectProgressActivity.class));
    }

    final ProjectProgressDetailActivity activity;
}
