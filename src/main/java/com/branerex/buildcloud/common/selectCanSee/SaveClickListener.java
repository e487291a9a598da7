/*
 * Passes taps on the confirm button to the activity's save, which checks the selection and returns
 * it.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final SelectCanSeeActivity activity;

    SaveClickListener(SelectCanSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
