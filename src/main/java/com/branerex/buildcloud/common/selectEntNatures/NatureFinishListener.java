/*
 * Closes the selection screen when the back icon is tapped, without setting a result here.
 */
package com.branerex.buildcloud.common.selectEntNatures;

import android.view.View;

/**
 * 返回
 */
class NatureFinishListener implements View.OnClickListener {
    final EntNatureActivity activity;

    NatureFinishListener(EntNatureActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
