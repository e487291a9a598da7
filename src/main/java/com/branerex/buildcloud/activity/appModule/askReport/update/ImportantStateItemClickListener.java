/*
 * Applies a pick from the important-state popup: it shows the chosen label, stores the label's
 * numeric code on the activity and then closes the popup.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;
import android.widget.AdapterView;

class ImportantStateItemClickListener implements AdapterView.OnItemClickListener {
    private final UpdateAskReportActivity activity;

    ImportantStateItemClickListener(UpdateAskReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Entries are {code, label} pairs; position 0 holds code "1", so picking it sets
        // importantStateId to 1.
        String[] yesOrNo = this.activity.yesOrNo.get(position);
        this.activity.importantState.setText(yesOrNo[1]);
        this.activity.importantStateId = Integer.valueOf(yesOrNo[0]);
        this.activity.popwindow.dismiss();
    }
}
