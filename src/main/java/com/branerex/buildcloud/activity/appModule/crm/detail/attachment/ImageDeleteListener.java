/*
 * Handles a tap on a photo row's delete icon. With no network it shows a toast and stops;
 * otherwise it shows a confirmation dialog whose buttons go to ImageDeleteConfirmListener with the
 * same item.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class ImageDeleteListener implements View.OnClickListener {
    /**
     * ImageDeleteConfirmListener reads this to reach the fragment and its activity.
     */
    final EnclosureAdapter adapter;
    private final AttachmentItem file;

    ImageDeleteListener(EnclosureAdapter adapter, AttachmentItem file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The network is tested before confirming, so the user is not asked to approve a delete
        // that could not be sent.
        if (!NetworkUtil.isNetworkAvailable(adapter.fragment.act)) {
            Toast.makeText(adapter.fragment.act.getApplicationContext(),
                    adapter.fragment.act.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(adapter.fragment.act,
                    adapter.fragment.getString(R.string.tip),
                    adapter.fragment.getString(R.string.text_confirmDelete),
                    adapter.fragment.getString(R.string.btn_back),
                    adapter.fragment.getString(R.string.btn_confirm),
                    new ImageDeleteConfirmListener(this, file));
            confirmDialog.show();
        }
    }
}
