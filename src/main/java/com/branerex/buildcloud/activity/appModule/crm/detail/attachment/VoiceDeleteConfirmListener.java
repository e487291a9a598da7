/*
 * Sends the delete request for a voice attachment once the user confirms. It closes any showing
 * progress dialog on the fragment and activity, then shows a loading dialog. Through an
 * HttpFragmentTask it posts the CRM record id and attachment id to the "bcHttpUrl" base plus the
 * CRM attachment delete path. It differs from the photo and video confirm listeners only in the
 * last string given to the task, "3" here.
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

class VoiceDeleteConfirmListener implements ButtonClickListener {
    final VoiceDeleteListener deleteListener;
    private final AttachmentItem file;

    VoiceDeleteConfirmListener(VoiceDeleteListener deleteListener, AttachmentItem file) {
        this.deleteListener = deleteListener;
        this.file = file;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            // Only the positive button acts; other button ids do nothing here.
            case R.id.positiveButton:
                // Both old dialogs are dismissed before the fragment's dialog field is pointed at
                // the new loading dialog, so none is left showing without a reference.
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
                // A new list each time keeps parameters from an earlier request in the shared
                // activity field from being resent.
                deleteListener.adapter.fragment.act.params = new ArrayList<>();
                // The record id and attachment id go out as text built by concatenation with an
                // empty string.
                deleteListener.adapter.fragment.act.params.add(new BasicNameValuePair("crmId", file.getRelatedId() + ""));
                deleteListener.adapter.fragment.act.params.add(new BasicNameValuePair(
                        "attachmentId", file.getAttachmentId() + ""));
                task.execute(
                        deleteListener.adapter.fragment,
                        AppPreferences.getString(deleteListener.adapter.fragment.act, "bcHttpUrl")
                                + deleteListener.adapter.fragment.act.getString(R.string.bcHttpUrl_crm_attDelete),
                        deleteListener.adapter.fragment.act.params, new String[] { "99",
                                file.getAttachmentId() + "", "3" });
                break;
        }
    }
}
