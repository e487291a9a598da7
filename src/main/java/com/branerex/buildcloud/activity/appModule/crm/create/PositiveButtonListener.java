package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * Click handler that finishes the activity only when the clicked view's id is R.id.positiveButton
 * and ignores every other view. Because it switches on v.getId(), one instance can serve several
 * buttons.
 */
class PositiveButtonListener implements ButtonClickListener {
    final CreateCrmActivity activity;

    PositiveButtonListener(CreateCrmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.positiveButton:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
