/*
 * Handles the buttons of the confirm dialog that AttachmentDeleteClickListener opens, and only the
 * positive button acts. On confirm it closes any loading dialog held by the fragment and any
 * dialog held by its activity, then shows a new loading dialog. It fills the activity's shared
 * params with the delete method name, the stored enterprise code and the attachment's file id. It
 * then starts an HttpFragmentTask on the fragment against the stored erpHttpUrl plus the common
 * endpoint path.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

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

class FileDeleteConfirmListener implements ButtonClickListener {
    private final AttachmentItem attachment;
    final AttachmentDeleteClickListener owner;

    FileDeleteConfirmListener(AttachmentDeleteClickListener owner,
                              AttachmentItem attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:

			// Both existing dialogs are closed before the new loading dialog is assigned, so the
			// old one does not stay on screen once its reference is replaced.
			if (owner.owner.host.dialog != null
					&& owner.owner.host.dialog.isShowing()) {
				owner.owner.host.dialog.dismiss();
			}
			if (owner.owner.host.act.dialog != null
					&& owner.owner.host.act.dialog.isShowing()) {
				owner.owner.host.act.dialog.dismiss();
			}
			owner.owner.host.dialog = LoadingDialog.create(owner.owner.host
					.getActivity());
			owner.owner.host.dialog
					.setMessage(owner.owner.host.act.getString(R.string.load_order_delete));
			owner.owner.host.dialog.show();
			HttpFragmentTask task = new HttpFragmentTask();
			// A fresh list replaces whatever an earlier request left on the activity.
			owner.owner.host.act.params = new ArrayList<NameValuePair>();
			owner.owner.host.act.params.add(new BasicNameValuePair("method",
					owner.owner.host.act.getString(R.string.http_url_attachmentDel_method)));
			owner.owner.host.act.params.add(new BasicNameValuePair("enterpriseCode",
					AppPreferences.getString(owner.owner.host.act, "enterpriseCode")));

			owner.owner.host.act.params.add(new BasicNameValuePair("fileId", attachment.getFileId()));

			// The extra string array pairs the attachment id with "5", which differs from the "4"
			// used by AttachmentDeleteListener for its order-attachment delete.
			task.execute(owner.owner.host, AppPreferences.getString(
					owner.owner.host.act, "erpHttpUrl")
					+ owner.owner.host.act.getString(R.string.http_url_common),
					owner.owner.host.act.params, new String[] { "99",
							attachment.getAttachmentId() + "", "5" });
			break;

		default:
			break;
		}
    }
}
