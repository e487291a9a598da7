/*
 * Handles a tap on an attachment's delete control in the attachment list. It first requires a
 * network connection. It then requires the work order state to be null or equal to the status
 * parsed from executingStatus[0]. Only then does it show a confirm dialog, whose buttons
 * FileDeleteConfirmListener handles for this attachment. In any other state it only shows a long
 * toast with the status text, so no request is sent.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

class AttachmentDeleteClickListener implements View.OnClickListener {
    private final AttachmentItem attachment;
    final AttachmentListAdapter owner;

    AttachmentDeleteClickListener(AttachmentListAdapter owner,
                                  AttachmentItem attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // Network is checked before state, so an offline tap shows the network message even when
        // the state would also block the deletion.
        if (!NetworkUtil.isNetworkAvailable(owner.host.act)) {
			Toast.makeText(owner.host.act.getApplicationContext(),
					owner.host.act.getString(R.string.the_current_network),
					Toast.LENGTH_SHORT).show();
		} else if (null == owner.host.act.workState
                || owner.host.act.workState.intValue() == Integer
                .valueOf(StatusConstants.executingStatus[0]).intValue()) {
			new ConfirmDialog(owner.host.act,
					owner.host.getString(R.string.tip),
					owner.host.getString(R.string.text_confirmDelete),
					owner.host.getString(R.string.btn_back),
					owner.host.getString(R.string.btn_confirm),
					new FileDeleteConfirmListener(
							AttachmentDeleteClickListener.this, attachment))
					.show();
		} else {
			Toast.makeText(
					owner.host.act,
					"状态已"
							+ StatusConstants
									.statusCodeToText(owner.host.act.workState), Toast.LENGTH_LONG)
					.show();
		}
    }
}
