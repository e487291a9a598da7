/*
 * Runs the server-side delete of an attachment once the user confirms. It closes any loading
 * dialog already open on the fragment or the activity and shows a new one. It then fills the
 * activity's shared params list and starts an HttpFragmentTask against the common ERP endpoint.
 * The reply is handled by the fragment passed to the task, which uses the autoId it carries.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 确认删除附件监听类
 */
class DeleteConfirmListener implements ButtonClickListener {
    final AttachmentDeleteListener parent;
    private final AttachmentItem attachment;

    DeleteConfirmListener(AttachmentDeleteListener listener, AttachmentItem attachment) {
        this.parent = listener;
        this.attachment = attachment;
    }

    @Override
    public void onButtonClick(View view) {
        // Only the positive button acts. Any other button id falls through to the no-op default.
        switch (view.getId()) {
            case R.id.positiveButton:
                // Both the fragment's dialog and the activity's dialog are closed first, so the
                // new loading dialog is the only one showing.
                if (parent.parent.fragment.dialog != null && parent.parent.fragment.dialog.isShowing()) {
                    parent.parent.fragment.dialog.dismiss();
                }
                if (parent.parent.fragment.act.dialog != null && parent.parent.fragment.act.dialog.isShowing()) {
                    parent.parent.fragment.act.dialog.dismiss();
                }
                // The new dialog is stored on the fragment so that later code can find it and
                // dismiss it.
                parent.parent.fragment.dialog = LoadingDialog.create(parent.parent.fragment.getActivity());
                parent.parent.fragment.dialog.setMessage(parent.parent.fragment.act.getString(R.string.load_order_delete));
                parent.parent.fragment.dialog.show();
                // 异步线程执行
                HttpFragmentTask atask = new HttpFragmentTask();
                // A new list replaces the activity's params, so parameters from an earlier request
                // are not sent again.
                parent.parent.fragment.act.params = new ArrayList<>();
                // The method name comes from a string resource, and the enterprise code comes from
                // preferences.
                parent.parent.fragment.act.params.add(new BasicNameValuePair("method", parent.parent.fragment.act.getString(R.string.http_url_attachmentDel_method)));
                parent.parent.fragment.act.params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(parent.parent.fragment.act, "enterpriseCode")));
                parent.parent.fragment.act.params.add(new BasicNameValuePair("fileId", attachment.getFileId()));
                // The trailing array goes to the task along with the fragment. Its first and last
                // entries are fixed, and the middle one is the file row's autoId as text, which
                // the reply handler matches to delete the local row.
                atask.execute(parent.parent.fragment,
                        AppPreferences.getString(parent.parent.fragment.act, "erpHttpUrl") + parent.parent.fragment.act.getString(R.string.http_url_common),
                        parent.parent.fragment.act.params,
                        new String[]{"99", attachment.getAutoId() + "", "5"});
                break;
            default:
                break;
        }
    }
}
