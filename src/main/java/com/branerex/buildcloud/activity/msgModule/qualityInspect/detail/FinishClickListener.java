/*
 * Closes the quality inspection detail activity when the dialog's positive button is pressed; any
 * other button id is ignored.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class FinishClickListener implements ButtonClickListener {
    private final QualityInspectDetailActivity activity;

    FinishClickListener(final QualityInspectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                activity.finish();
                break;
        }
    }
}
