/*
 * Handles the delete-confirmation dialog for a safety-inspection attachment. Only the positive
 * button acts: it swaps any open loading dialog for a new one, then posts the order and attachment
 * ids to the safety attachment-delete endpoint through an HttpFragmentTask that reports back to
 * the fragment.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class AttachmentDeleteListener implements ButtonClickListener {

    final VideoDeleteListener parent;
    private final AttachmentItem attachment;

    AttachmentDeleteListener(final VideoDeleteListener parent, final AttachmentItem attachment) {
        this.parent = parent;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(View view) {

        // Any other button id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.positiveButton:

                // The loading dialogs of both the fragment and its activity are dismissed first,
                // so only the new one, stored in fragment.dialog, stays on screen.
                if (parent.adapter.fragment.dialog != null && parent.adapter.fragment.dialog.isShowing()) {
                    parent.adapter.fragment.dialog.dismiss();
                }
                if (parent.adapter.fragment.act.dialog != null && parent.adapter.fragment.act.dialog.isShowing()) {
                    parent.adapter.fragment.act.dialog.dismiss();
                }
                parent.adapter.fragment.dialog = LoadingDialog.create(parent.adapter.fragment.getActivity());
                parent.adapter.fragment.dialog.setMessage(parent.adapter.fragment.getString(R.string.load_order_delete));
                parent.adapter.fragment.dialog.show();

                HttpFragmentTask task = new HttpFragmentTask();
                // The request parameters are held on the activity in act.params and get a fresh
                // list for each request.
                parent.adapter.fragment.act.params = new ArrayList<>();
                parent.adapter.fragment.act.params.add(new BasicNameValuePair("orderId", "" + attachment.getRelatedId()));
                parent.adapter.fragment.act.params.add(new BasicNameValuePair("attachmentId", "" + attachment.getAttachmentId()));
                // The URL is the stored "bcHttpUrl" preference followed by the delete path
                // resource; the trailing string array travels with the task, and its second entry
                // is this attachment's id.
                task.execute(parent.adapter.fragment, AppPreferences.getString(parent.adapter.fragment.act, "bcHttpUrl")
                        + parent.adapter.fragment.act.getString(R.string.bcHttpUrl_safety_attDelete), parent.adapter.fragment.act.params, new String[]{"99", attachment.getAttachmentId() + "", "4"});
                break;
        }
    }
}
