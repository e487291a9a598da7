/*
 * Click handler for the work order row of the sync chooser dialog: it opens SynchroOrderActivity
 * from the settings screen and then closes the dialog.
 */
package com.branerex.buildcloud.activity.setModule.set.dialog;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.setModule.set.SettingActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;

class SynchroOrderClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    SynchroOrderClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, SynchroOrderActivity.class));
        // The dialog is reached through its static instance, the one most recently built, rather
        // than held here.
        if (null != SynchroSelectDialog.instance) {
            SynchroSelectDialog.instance.dismiss();
        }
    }
}
