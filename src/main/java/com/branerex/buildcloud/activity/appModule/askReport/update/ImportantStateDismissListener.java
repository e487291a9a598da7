/*
 * Turns the important-state arrow icon back to the down arrow each time the important-state popup
 * closes, whether by picking an item or by touching outside it.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class ImportantStateDismissListener implements PopupWindow.OnDismissListener {
    private final UpdateAskReportActivity activity;

    ImportantStateDismissListener(UpdateAskReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.importantStateSelect.setImageResource(R.drawable.ic_down);
    }
}
