/*
 * Handles a tap on a photo row's delete button. With no network it only shows a toast. While the
 * order state is null or equals the first entry of StatusConstants.executingStatus, it asks for
 * confirmation and hands the answer to ImageDeleteConfirmListener. In any other state it shows the
 * current state as text instead.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

class ImageDeleteClickListener implements View.OnClickListener {

    /**
     * Package-visible so that ImageDeleteConfirmListener can reach the fragment through
     * parent.adapter.host.
     */
    final AttachmentListAdapter adapter;
    private final AttachmentItem item;

    ImageDeleteClickListener(AttachmentListAdapter adapter, AttachmentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The network is checked before the state, so an offline tap never opens the confirmation.
        if (!NetworkUtil.isNetworkAvailable(adapter.host.act)) {
            Toast.makeText(
                    adapter.host.act.getApplicationContext(),
                    adapter.host.act.getString(R.string.the_current_network),
                    Toast.LENGTH_SHORT )
                    .show();
        } else if (adapter.host.act.workState == null || adapter.host.act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0])) {
            // 删除选择的附件
            ConfirmDialog dialog = new ConfirmDialog(
                    adapter.host.act,
                    adapter.host.getString(R.string.tip),
                    adapter.host.getString(R.string.text_confirmDelete),
                    adapter.host.getString(R.string.btn_back),
                    adapter.host.getString(R.string.btn_confirm),
                    new ImageDeleteConfirmListener(this, item) );
            dialog.show();
        } else {
            // The state code is turned into text by StatusConstants.statusCodeToText and shown as
            // a long toast.
            Toast.makeText(
                    adapter.host.act,
                    "状态已" + StatusConstants.statusCodeToText(adapter.host.act.workState),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
