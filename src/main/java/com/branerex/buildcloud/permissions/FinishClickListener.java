package com.branerex.buildcloud.permissions;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    FinishClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // PERMISSIONS_DENIED is set before finish, so the caller receives it with the activity result.
        activity.setResult(PermissionsActivity.PERMISSIONS_DENIED);
        activity.finish();
    }
}
