/*
 * Finishes the create screen when the clicked view's id is positiveButton. Clicks from any other
 * view id fall through the switch and do nothing.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class PositiveButtonListener implements ButtonClickListener {
    final CreateQualityActivity activity;

    PositiveButtonListener(CreateQualityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                activity.finish();
                break;
        }
    }
}
