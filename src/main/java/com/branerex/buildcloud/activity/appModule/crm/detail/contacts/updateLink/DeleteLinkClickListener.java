/*
 * Opens a confirmation dialog when an extra contact row's delete control is tapped. It passes
 * itself and the row's index to DeleteLinkConfirmListener, which reaches the activity through this
 * listener's activity field.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ConfirmDialog;

class DeleteLinkClickListener implements View.OnClickListener {
    /**
     * Offset by 7000 from the contact's own index; DeleteLinkConfirmListener subtracts it back, so
     * 7003 refers to contact 3.
     */
    private final int index;
    final UpdateLinkActivity activity;

    DeleteLinkClickListener(UpdateLinkActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
                activity.getString(R.string.text_confirmDelete),
                activity.getString(R.string.btn_back),
                activity.getString(R.string.btn_confirm),
                new DeleteLinkConfirmListener(this, index));
        confirmDialog.show();
    }
}
