/*
 * Handles the delete button on an enclosure file by checking network availability, then the work
 * state, and only then asking for confirmation; the request itself is sent by
 * FileDeleteConfirmListener when the user confirms.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

class FileDeleteListener implements View.OnClickListener {

    final EnclosureAdapter parent;
    private final AttachmentItem attachment;

    FileDeleteListener(final EnclosureAdapter parent, final AttachmentItem attachment) {
        this.parent = parent;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {

        // The network check comes first, so an offline user sees the network message whatever the
        // work state.
        if (!NetworkUtil.isNetworkAvailable(parent.fragment.act)) {
            Toast.makeText(parent.fragment.act.getApplicationContext(), parent.fragment.act.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
        } else if (parent.fragment.act.workState != null && parent.fragment.act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
            Toast.makeText(parent.fragment.act, "状态已" + StatusConstants.statusCodeToText(parent.fragment.act.workState), Toast.LENGTH_LONG).show();
        } else {
            // The dialog's buttons read back and confirm, and this listener plus the attachment
            // are handed to the confirm handler.
            new ConfirmDialog(parent.fragment.act, parent.fragment.getString(R.string.tip), parent.fragment.getString(R.string.text_confirmDelete), parent.fragment.getString(R.string.btn_back),
                    parent.fragment.getString(R.string.btn_confirm), new FileDeleteConfirmListener(this, attachment)).show();
        }
    }
}
