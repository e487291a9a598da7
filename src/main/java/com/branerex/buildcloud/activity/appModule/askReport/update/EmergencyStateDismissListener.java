/*
 * Turns the emergency-state arrow icon back to the down arrow each time the emergency-state popup
 * closes, whether by picking an item or by touching outside it.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class EmergencyStateDismissListener implements PopupWindow.OnDismissListener {
    private final UpdateAskReportActivity activity;

    EmergencyStateDismissListener(UpdateAskReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.emergencyStateSelect.setImageResource(R.drawable.ic_down);
    }
}
