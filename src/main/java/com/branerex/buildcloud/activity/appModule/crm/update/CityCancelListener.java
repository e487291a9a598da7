/*
 * Closes the province and city picker dialog held in activity.adialog without copying the wheel
 * selection back.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;

class CityCancelListener implements View.OnClickListener {

    private final UpdateCrmActivity activity;

    CityCancelListener(UpdateCrmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adialog.dismiss();
    }
}
