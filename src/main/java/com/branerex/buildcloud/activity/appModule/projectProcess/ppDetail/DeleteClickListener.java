/*
 * Click handler for deleting the shown progress. It sends nothing itself; it opens a confirmation
 * dialog whose buttons DeleteConfirmListener handles.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ConfirmDialog;

class DeleteClickListener
    implements View.OnClickListener
{
    final PpDetailActivity activity;
    
    DeleteClickListener(PpDetailActivity ppDetailActivity)
    {
        activity = ppDetailActivity;
    }
    
    public void onClick(View view)
    {
        // The buttons read back and confirm, and passing this listener lets DeleteConfirmListener
        // reach the activity through its activity field.
        new ConfirmDialog(activity, activity.getString(R.string.tip), activity.getString(R.string.text_confirmDelete), activity.getString(R.string.btn_back), activity.getString(R.string.btn_confirm),  new DeleteConfirmListener(this)).show();
    }
}
