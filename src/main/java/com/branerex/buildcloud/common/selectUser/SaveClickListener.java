/*
 * Hands a tap on the confirm label to the activity's save, which returns the selection.
 */
package com.branerex.buildcloud.common.selectUser;

import android.view.View;

class SaveClickListener implements View.OnClickListener{
    final SelectUserActivity activity;

    SaveClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.save();
    }
}
