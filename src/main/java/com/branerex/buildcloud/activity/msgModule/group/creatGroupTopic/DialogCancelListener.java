/*
 * Cancels the dialog it was built with and then hides the soft keyboard through the activity, so
 * the keyboard does not stay up after the dialog closes.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.app.AlertDialog;
import android.view.View;

/**
 * OnClickListener for cancel buttons on dialogs.
 */
class DialogCancelListener implements View.OnClickListener {
    private final CreatGroupTopicActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(CreatGroupTopicActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.hideKeyboard();
    }
}
