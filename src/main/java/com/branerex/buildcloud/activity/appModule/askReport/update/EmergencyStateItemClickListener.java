/*
 * Applies a pick from the emergency-state popup: it shows the chosen label, stores the label's
 * numeric code on the activity and then closes the popup.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;
import android.widget.AdapterView;

class EmergencyStateItemClickListener implements AdapterView.OnItemClickListener {
    private final UpdateAskReportActivity activity;

    EmergencyStateItemClickListener(UpdateAskReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Entries are {code, label} pairs; position 1 holds code "0", so picking it sets
        // emergencyStateId to 0.
        String[] yesOrNo = this.activity.yesOrNo.get(position);
        this.activity.emergencyState.setText(yesOrNo[1]);
        this.activity.emergencyStateId = Integer.valueOf(yesOrNo[0]);
        this.activity.popwindow.dismiss();
    }
}
