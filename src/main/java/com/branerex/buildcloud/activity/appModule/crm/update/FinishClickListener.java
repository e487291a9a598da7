/*
 * Finishes UpdateCrmActivity when the dialog's positive button is clicked.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 完成点击监听
 */
class FinishClickListener implements ButtonClickListener {
    final UpdateCrmActivity activity;
    FinishClickListener(UpdateCrmActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onButtonClick(View v) {
        // Only positiveButton is matched, so any other button leaves the activity running.
        switch (v.getId()) {
            case R.id.positiveButton:
                activity.finish();
                break;
        }
    }
}
