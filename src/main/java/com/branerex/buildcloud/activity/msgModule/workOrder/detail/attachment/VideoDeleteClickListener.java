/*
 * Handles a tap on a video row's delete button, using the same checks as the photo and voice
 * versions. With no network it only shows a toast. While the order state is null or equals the
 * first entry of StatusConstants.executingStatus, it opens a confirmation whose answer goes to
 * AttachmentDeleteListener. In any other state it shows the current state as text.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

class VideoDeleteClickListener implements View.OnClickListener {

    /**
     * Package-visible, so the listener created below can reach the adapter and its host through
     * this object.
     */
    final AttachmentListAdapter adapter;
    private final AttachmentItem item;

    VideoDeleteClickListener(AttachmentListAdapter adapter, AttachmentItem item) {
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
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (adapter.host.act.workState == null || adapter.host.act.workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0])) {
            // 删除附件
            ConfirmDialog dialog = new ConfirmDialog(
                    adapter.host.act,
                    adapter.host.getString(R.string.tip),
                    adapter.host.getString(R.string.text_confirmDelete),
                    adapter.host.getString(R.string.btn_back),
                    adapter.host.getString(R.string.btn_confirm),
                    new AttachmentDeleteListener(this, item) );
            dialog.show();
        } else {
            // Non-executing states block deletion, and the state code is shown as text through
            // StatusConstants.statusCodeToText.
            Toast.makeText(
                    adapter.host.act,
                    "状态已" + StatusConstants.statusCodeToText(adapter.host.act.workState),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
