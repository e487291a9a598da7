/*
 * Runs when a button of the voice delete confirmation is pressed, and only the positive button
 * acts. It closes any dialog the fragment or activity still shows, shows a loading dialog, and
 * posts orderId and attachmentId to the same attachment delete URL that photos use. The request is
 * sent through an HttpFragmentTask tied to the fragment.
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

class VoiceDeleteConfirmListener implements ButtonClickListener {

    final VoiceDeleteClickListener parent;
    private final AttachmentItem item;

    VoiceDeleteConfirmListener(VoiceDeleteClickListener listener,
                               AttachmentItem item) {
        this.parent = listener;
        this.item = item;
    }

    @Override
    public void onButtonClick(View view) {
        // Any button other than positiveButton falls to default and does nothing.
        switch (view.getId()) {
            case R.id.positiveButton:
                // 确认删除
                if (parent.adapter.host.dialog != null
                        && parent.adapter.host.dialog.isShowing()) {
                    parent.adapter.host.dialog.dismiss();
                }

                if (parent.adapter.host.act.dialog != null
                        && parent.adapter.host.act.dialog.isShowing()) {
                    parent.adapter.host.act.dialog.dismiss();
                }
                parent.adapter.host.dialog = LoadingDialog.create(parent.adapter.host.getActivity());
                parent.adapter.host.dialog.setMessage(parent.adapter.host.act.getString(R.string.load_order_delete));
                parent.adapter.host.dialog.show();
                HttpFragmentTask task = new HttpFragmentTask();
                // The parameter list lives on the activity and is replaced with a fresh list for
                // this request.
                parent.adapter.host.act.params = new ArrayList<NameValuePair>();
                // orderId is taken from the item's relatedId, and a null id turns into the text
                // "null".
                parent.adapter.host.act.params.add(new BasicNameValuePair("orderId", item.getRelatedId() + ""));
                parent.adapter.host.act.params.add(new BasicNameValuePair(
                        "attachmentId", item.getAttachmentId() + ""));
                String url = AppPreferences.getString(parent.adapter.host.act, "bcHttpUrl")
                        + parent.adapter.host.act.getString(R.string.bcHttpUrl_order_attDelete);
                // The tag array ends in "3" here, where ImageDeleteConfirmListener uses "2". Apart
                // from that entry, the two delete requests are tagged alike.
                task.execute(parent.adapter.host, url, parent.adapter.host.act.params,
                        new String[]{"99", item.getAttachmentId()+"", "3"});
                break;

            default:
                break;
        }

    }
}
