/*
 * Starts deleting one attachment after two checks made in order: the network must be available,
 * then the work order state must be null or StatusConstants.executingStatus[0]. Passing both opens
 * a confirm dialog whose button handler, ErpAttachmentDeleteListener, sends the delete request.
 * Failing either check shows a toast and deletes nothing.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 删除附件事件
 */
class AttachmentDeleteClickListener implements View.OnClickListener {

	final EnclosureAdapter owner;
	private final AttachmentItem attachment;

	AttachmentDeleteClickListener(EnclosureAdapter owner,
			AttachmentItem attachment) {
		this.owner = owner;
		this.attachment = attachment;
	}

	@Override
	public void onClick(View v) {
		// 判断网络是否连接
		if (!NetworkUtil.isNetworkAvailable(owner.owner.act)) {
			Toast.makeText(
					owner.owner.act.getApplicationContext(),
					owner.owner.act.getString(R.string.the_current_network),
					Toast.LENGTH_SHORT).show();
		} else {
			// 判断工单的状态
			if (owner.owner.act.workState == null
					|| owner.owner.act.workState.intValue() == Integer
							.valueOf(StatusConstants.executingStatus[0]).intValue()) {

				// The attachment captured at construction is handed on, so the dialog deletes the
				// item whose row built this listener.
				new ConfirmDialog(owner.owner.act, owner.owner.getString(R.string.tip),
						owner.owner.getString(R.string.text_confirmDelete),
						owner.owner.getString(R.string.btn_back), owner.owner
								.getString(R.string.btn_confirm),new ErpAttachmentDeleteListener(this, attachment))
						.show();
			} else {
				Toast.makeText(
						owner.owner.act,
						"状态已"
								+ StatusConstants
										.statusCodeToText(owner.owner.act.workState),
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
