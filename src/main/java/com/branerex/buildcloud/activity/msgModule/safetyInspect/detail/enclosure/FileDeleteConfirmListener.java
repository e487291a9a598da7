/*
 * Handles the confirmation dialog raised by FileDeleteListener for an enclosure file. On the
 * positive button it replaces any loading dialog with a new one showing load_order_delete, then
 * sends a delete request for the file's id to the common ERP endpoint, with the fragment as the
 * task's callback target; other buttons do nothing.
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

class FileDeleteConfirmListener implements ButtonClickListener {
    final FileDeleteListener parent;
    private final AttachmentItem attachment;

    FileDeleteConfirmListener(final FileDeleteListener parent, final AttachmentItem attachment) {
        this.parent = parent;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(View view) {

        switch (view.getId()) {
            case R.id.positiveButton:

                // Dialogs on both the fragment and its activity are closed before fragment.dialog
                // is overwritten, so the old dialog is not left showing.
                if (parent.parent.fragment.dialog != null && parent.parent.fragment.dialog.isShowing()) {
                    parent.parent.fragment.dialog.dismiss();
                }
                if (parent.parent.fragment.act.dialog != null && parent.parent.fragment.act.dialog.isShowing()) {
                    parent.parent.fragment.act.dialog.dismiss();
                }
                parent.parent.fragment.dialog = LoadingDialog.create(parent.parent.fragment.getActivity());
                parent.parent.fragment.dialog.setMessage(parent.parent.fragment.act.getString(R.string.load_order_delete));
                parent.parent.fragment.dialog.show();
                HttpFragmentTask task = new HttpFragmentTask();
                // act.params is shared on the activity and rebuilt for every request: the method
                // name from a resource, enterpriseCode from preferences, then the file id.
                parent.parent.fragment.act.params = new ArrayList<>();
                parent.parent.fragment.act.params.add(new BasicNameValuePair("method", parent.parent.fragment.act.getString(R.string.http_url_attachmentDel_method)));
                parent.parent.fragment.act.params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(parent.parent.fragment.act, "enterpriseCode")));
                parent.parent.fragment.act.params.add(new BasicNameValuePair("fileId", attachment.getFileId()));
                // The URL joins the "erpHttpUrl" preference with the common path; the tag array
                // carries the attachment's autoId, not its attachment id as in the safety
                // attachment delete.
                task.execute(parent.parent.fragment, AppPreferences.getString(parent.parent.fragment.act, "erpHttpUrl") + parent.parent.fragment.act.getString(R.string.http_url_common), parent.parent.fragment.act.params, new String[]{"99", attachment.getAutoId() + "", "5"});

                break;

        }

    }
}
