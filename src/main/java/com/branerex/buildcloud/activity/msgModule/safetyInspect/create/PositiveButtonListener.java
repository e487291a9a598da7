/*
 * A button-click handler that finishes CreateSafetyActivity only when the clicked view's id is
 * positiveButton.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class PositiveButtonListener implements ButtonClickListener {
    final CreateSafetyActivity activity;

    PositiveButtonListener(CreateSafetyActivity act) {
        this.activity = act;
    }

    @Override
    public void onButtonClick(View view) {
        // Views with any other id fall through the switch with no effect.
        switch (view.getId()) {
            case R.id.positiveButton:
                activity.finish();
                break;
        }
    }
}
