/*
 * Closes the contact picker without setting a result when the back control is tapped.
 */
package com.branerex.buildcloud.common.selectUser;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final SelectUserActivity activity;

    BackClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.finish();
    }

}
