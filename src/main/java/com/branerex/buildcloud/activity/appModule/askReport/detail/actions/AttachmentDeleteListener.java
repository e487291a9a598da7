/*
 * Handles a tap on an attachment's delete control. If there is no network it shows a toast.
 * Otherwise it opens a confirmation dialog, and a DeleteConfirmListener carrying this attachment
 * performs the delete.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

/**
 * 删除附件监听类
 */
class AttachmentDeleteListener implements android.view.View.OnClickListener {
    final AttachmentAdapter parent;
    private final AttachmentItem attachment;

    AttachmentDeleteListener(AttachmentAdapter adapter, AttachmentItem attachment) {
        this.parent = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // Checked before the dialog opens, so the user is never asked to confirm a delete that
        // cannot be sent.
        if (!NetworkUtil.isNetworkAvailable(parent.fragment.act)) {
            Toast.makeText(parent.fragment.act.getApplicationContext(), parent.fragment.act.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
        } else {
            // The DeleteConfirmListener keeps a reference back to this listener so it can reach
            // the adapter's fragment.
            new ConfirmDialog(parent.fragment.act, parent.fragment.getString(R.string.tip),
                    parent.fragment.getString(R.string.text_confirmDelete), parent.fragment.getString(R.string.btn_back),
                    parent.fragment.getString(R.string.btn_confirm), new DeleteConfirmListener(this,attachment)).show();
        }
    }
}
