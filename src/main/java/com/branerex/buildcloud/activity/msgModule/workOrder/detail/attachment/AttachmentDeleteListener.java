/*
 * Handles the buttons of a delete confirmation dialog, and only the positive button acts. On
 * confirm it closes any loading dialog held by the fragment and any dialog held by its activity,
 * then shows a fresh loading dialog. It rebuilds the activity's shared params list with the order
 * id and the attachment id. It then starts an HttpFragmentTask on the fragment, aimed at the
 * stored bcHttpUrl followed by the attachment-delete path.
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

class AttachmentDeleteListener implements ButtonClickListener {
    private final AttachmentItem attachment;
    final VideoDeleteClickListener holder;

    AttachmentDeleteListener(VideoDeleteClickListener holder,
                             AttachmentItem attachment) {
        this.holder = holder;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			if (holder.adapter.host.dialog != null
					&& holder.adapter.host.dialog.isShowing()) {
				holder.adapter.host.dialog.dismiss();
			}
			if (holder.adapter.host.act.dialog != null
					&& holder.adapter.host.act.dialog.isShowing()) {
				holder.adapter.host.act.dialog.dismiss();
			}
			// The old dialogs are dismissed before this reference is overwritten, so no earlier
			// loading dialog is left showing without a way to close it.
			holder.adapter.host.dialog = LoadingDialog.create(holder.adapter.host
					.getActivity());
			holder.adapter.host.dialog
					.setMessage(holder.adapter.host.getString(R.string.load_order_delete));
			holder.adapter.host.dialog.show();
			HttpFragmentTask task = new HttpFragmentTask();
			// The params list lives on the activity and is replaced rather than appended to, so
			// parameters from an earlier request are not sent again.
			holder.adapter.host.act.params = new ArrayList<NameValuePair>();
			holder.adapter.host.act.params.add(new BasicNameValuePair("orderId",
					"" + attachment.getRelatedId()));
			
			holder.adapter.host.act.params.add(new BasicNameValuePair("attachmentId", "" + attachment.getAttachmentId()));
						
			// The trailing string array carries the attachment id between "99" and "4"; the
			// file-delete path in FileDeleteConfirmListener uses "5" in that last slot.
			task.execute(holder.adapter.host, AppPreferences.getString(
					holder.adapter.host.act, "bcHttpUrl")
					+ holder.adapter.host.act.getString(R.string.bcHttpUrl_order_attDelete),
					holder.adapter.host.act.params, new String[] { "99",
							attachment.getAttachmentId() + "", "4" });
			break;

		default:
			break;
		}
    }
}
