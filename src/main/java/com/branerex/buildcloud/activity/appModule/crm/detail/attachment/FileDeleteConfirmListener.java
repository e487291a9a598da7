/*
 * Runs the server-side delete of a file attachment once the user confirms. It dismisses any
 * showing progress dialog on the fragment and its activity, then shows a fresh loading dialog. It
 * fills the activity's shared params list with a method name, the enterprise code and the file id,
 * and hands the fragment, the URL, those params and three strings to an HttpFragmentTask. Unlike
 * the photo, voice and video confirm listeners, it identifies the file by fileId and names a
 * method instead of posting a CRM record id and attachment id.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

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
    /**
     * The listener that opened the confirm dialog; the fragment and activity are reached through
     * its adapter.
     */
    final FileDeleteListener deleteListener;

    private final AttachmentItem file;

    FileDeleteConfirmListener(FileDeleteListener deleteListener, AttachmentItem file) {
        this.deleteListener = deleteListener;
        this.file = file;
    }

    @Override
    public void onButtonClick(View v) {
        // Only the positive button starts the delete; any other button id falls through and does
        // nothing here.
        switch (v.getId()) {
            case R.id.positiveButton:
                // Both old dialogs are closed first because the new loading dialog replaces the
                // fragment's dialog reference. A dialog still showing would otherwise stay on
                // screen with nothing holding it.
                if (deleteListener.adapter.fragment.dialog != null
                        && deleteListener.adapter.fragment.dialog.isShowing()) {
                    deleteListener.adapter.fragment.dialog.dismiss();
                }
                if (deleteListener.adapter.fragment.act.dialog != null
                        && deleteListener.adapter.fragment.act.dialog.isShowing()) {
                    deleteListener.adapter.fragment.act.dialog.dismiss();
                }
                deleteListener.adapter.fragment.dialog = LoadingDialog.create(deleteListener.adapter.fragment.getActivity());
                deleteListener.adapter.fragment.dialog.setMessage(deleteListener.adapter.fragment.act.getString(R.string.load_order_delete));
                deleteListener.adapter.fragment.dialog.show();
                // 附件删除
                HttpFragmentTask task = new HttpFragmentTask();
                // A new list is built each time, so parameters from an earlier request on the same
                // activity are not sent again; this same list is handed to the task below.
                deleteListener.adapter.fragment.act.params = new ArrayList<>();
                // The method name comes from a string resource rather than a literal.
                deleteListener.adapter.fragment.act.params.add(new BasicNameValuePair("method",
                        deleteListener.adapter.fragment.act.getString(R.string.http_url_attachmentDel_method)));
                deleteListener.adapter.fragment.act.params.add(new BasicNameValuePair("enterpriseCode",
                        AppPreferences.getString(deleteListener.adapter.fragment.act, "enterpriseCode")));
                deleteListener.adapter.fragment.act.params.add(new BasicNameValuePair(
                        "fileId", file.getFileId()));
                // The request goes to the "erpHttpUrl" base instead of "bcHttpUrl". The trailing
                // array still carries "99", the file row's autoId, then "5" for a file.
                task.execute(
                        deleteListener.adapter.fragment,
                        AppPreferences.getString(deleteListener.adapter.fragment.act, "erpHttpUrl")
                                + deleteListener.adapter.fragment.act.getString(R.string.http_url_common),
                        deleteListener.adapter.fragment.act.params, new String[] { "99",
                                file.getAutoId() + "", "5" });
                break;
        }
    }
}
