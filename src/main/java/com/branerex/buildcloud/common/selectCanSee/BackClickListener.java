/*
 * Closes the selection screen without setting a result when the top back arrow is tapped.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SelectCanSeeActivity activity;

    BackClickListener(SelectCanSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
