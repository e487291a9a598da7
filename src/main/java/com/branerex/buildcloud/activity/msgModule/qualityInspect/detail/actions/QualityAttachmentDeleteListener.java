/*
 * Handles the positive button of a confirm dialog for a DeleteVideoClickListener owner. It swaps
 * in a loading dialog on the host reached through owner.adapter.owner and posts an attachment
 * delete to the quality endpoint through HttpFragmentTask. Other button ids are ignored. Like
 * ErpAttachmentDeleteListener, it replaces act.params, which is shared host state.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class QualityAttachmentDeleteListener implements ButtonClickListener {

	final DeleteVideoClickListener owner;
	private final AttachmentItem attachment;

	QualityAttachmentDeleteListener(DeleteVideoClickListener owner, AttachmentItem attachment) {
		this.owner = owner;
		this.attachment = attachment;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
        case R.id.positiveButton: {
        	if (owner.adapter.owner.dialog != null
					&& owner.adapter.owner.dialog.isShowing()) {
				owner.adapter.owner.dialog.dismiss();
			}
			if (owner.adapter.owner.act.dialog != null
					&& owner.adapter.owner.act.dialog.isShowing()) {
				owner.adapter.owner.act.dialog.dismiss();
			}
			
			owner.adapter.owner.dialog = LoadingDialog.create(owner.adapter.owner.getActivity());
			owner.adapter.owner.dialog
					.setMessage(owner.adapter.owner.getString(R.string.load_order_delete));
			owner.adapter.owner.dialog.show();
			
			HttpFragmentTask fragmentTask = new HttpFragmentTask();
			owner.adapter.owner.act.params = new ArrayList<NameValuePair>(); //有关“质量管理”的参数在act里
			// The request names the order by the attachment's related id and the attachment by its
			// own id, both turned into strings by concatenation.
			owner.adapter.owner.act.params.add(new BasicNameValuePair("orderId", attachment.getRelatedId()+""));
			owner.adapter.owner.act.params.add(new BasicNameValuePair("attachmentId", attachment.getAttachmentId()+""));
			String[] handlerArgs = new String[3];
			handlerArgs[0] = "99";
			handlerArgs[1] = attachment.getAttachmentId()+"";
			handlerArgs[2] = "4";
			// The target is the stored bcHttpUrl preference plus the bcHttpUrl_quality_attDelete
			// string, not the ERP base used for the other delete. handlerArgs ends with 4 instead
			// of 5.
			fragmentTask.execute(owner.adapter.owner,
					AppPreferences.getString(owner.adapter.owner.act, "bcHttpUrl")
					+ owner.adapter.owner.act.getString(R.string.bcHttpUrl_quality_attDelete),
					owner.adapter.owner.act.params, handlerArgs);
			/* 进行删除动作 */
			break;
		}
        }
	}
}
