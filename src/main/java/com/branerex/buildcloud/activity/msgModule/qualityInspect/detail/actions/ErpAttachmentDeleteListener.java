/*
 * Reacts to the confirm dialog's buttons, and only for the positive button sends an attachment
 * delete request through HttpFragmentTask. It reaches the host through owner.owner.owner and
 * replaces two things there: the loading dialog and the shared act.params list, so any parameters
 * built there earlier are lost. Any other button id falls through the switch and does nothing.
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

class ErpAttachmentDeleteListener implements ButtonClickListener {

	final AttachmentDeleteClickListener owner;
	final private AttachmentItem attachment;

	ErpAttachmentDeleteListener(
			AttachmentDeleteClickListener attachmentDeleteClickListener,
			AttachmentItem attachment) {
		this.owner = attachmentDeleteClickListener;
		this.attachment = attachment;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton: {
			if (owner.owner.owner.dialog != null
					&& owner.owner.owner.dialog.isShowing()) {
				owner.owner.owner.dialog.dismiss();
			}
			// Both the host's dialog and act's dialog are closed first, so only the new loading
			// dialog stays on screen.
			if (owner.owner.owner.act.dialog != null
					&& owner.owner.owner.act.dialog.isShowing()) {
				owner.owner.owner.act.dialog.dismiss();
			}
			owner.owner.owner.dialog = LoadingDialog.create(owner.owner.owner
					.getActivity());
			owner.owner.owner.dialog.setMessage(owner.owner.owner.act
					.getString(R.string.load_order_delete));
			owner.owner.owner.dialog.show();
			HttpFragmentTask fragmentTask = new HttpFragmentTask();
			owner.owner.owner.act.params = new ArrayList<NameValuePair>(); // 有关“质量”的参数在act里
			owner.owner.owner.act.params.add(new BasicNameValuePair("method", owner.owner.owner.act
					.getString(R.string.http_url_attachmentDel_method)));
			owner.owner.owner.act.params.add(new BasicNameValuePair("enterpriseCode",
					AppPreferences.getString(owner.owner.owner.act,
							"enterpriseCode")));
			owner.owner.owner.act.params.add(new BasicNameValuePair("fileId", attachment
					.getFileId()));
			// handlerArgs goes to the task together with the host. Index 1 carries the attachment
			// id, and index 2 holds 5 here where QualityAttachmentDeleteListener uses 4.
			String[] handlerArgs = new String[3];
			handlerArgs[0] = "99";
			handlerArgs[1] = attachment.getAttachmentId() + "";
			handlerArgs[2] = "5";
			// The URL is the stored erpHttpUrl preference followed by the http_url_common string,
			// with the method name carried as a parameter.
			fragmentTask.execute(owner.owner.owner, AppPreferences.getString(
					owner.owner.owner.act, "erpHttpUrl") + owner.owner.owner.act
					.getString(R.string.http_url_common), owner.owner.owner.act.params,
					handlerArgs);
			/* 进行删除动作 */
			break;
		}
		}
	}
}
