/*
 * Button listener for a confirm dialog. A click on the positive button finishes the detail
 * activity, and clicks from any other view id are ignored.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class PositiveClickListener implements ButtonClickListener
{
    private final AskReportDetailActivity activity;

    PositiveClickListener(AskReportDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v)
    {
        switch (v.getId())
        {
        case R.id.positiveButton:
            this.activity.finish();
            break;

        default:
            break;
        }
    }
}
