/*
 * Closes the selection screen when the back icon is tapped, without setting a result here.
 */
package com.branerex.buildcloud.common.selectEntQual;

import android.view.View;

/**
 * 返回
 */
class QualFinishListener implements View.OnClickListener {
    final EntQualActivity activity;

    QualFinishListener(EntQualActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
