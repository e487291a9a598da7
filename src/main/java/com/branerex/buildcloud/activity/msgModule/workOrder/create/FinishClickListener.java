/*
 * Closes the create-order activity when the dialog's positive button is clicked; clicks on any
 * other button id are ignored.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class FinishClickListener implements ButtonClickListener {
    final CreateOrderActivity activity;

    FinishClickListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
