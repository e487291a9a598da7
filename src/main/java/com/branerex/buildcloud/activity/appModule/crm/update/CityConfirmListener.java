/*
 * Copies the picker's current province and city names into the activity's saved fields, shows them
 * joined in pcity, then closes the picker dialog.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;

class CityConfirmListener implements View.OnClickListener {

    private final UpdateCrmActivity activity;

    CityConfirmListener(UpdateCrmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.province = activity.mCurrentProviceName;
        activity.city = activity.mCurrentCityName;
        activity.pcity.setText(activity.province + activity.city);
        activity.adialog.dismiss();
    }
}
