/*
 * Dialog button handler that ignores which button was pressed and calls startAppSettings on the
 * PermissionsActivity it was built with.
 */
package com.branerex.buildcloud.permissions;

import android.content.DialogInterface;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    AppSettingsClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startAppSettings();
    }
}
