/*
 * Runs when a button of the photo delete confirmation is pressed, and only the positive button
 * does anything. It closes any dialog still shown by the fragment or the activity, shows a loading
 * dialog, and sends orderId and attachmentId to the attachment delete URL through an
 * HttpFragmentTask. The task is given the fragment and a tag array.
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

class ImageDeleteConfirmListener implements ButtonClickListener {

    final ImageDeleteClickListener parent;
    private final AttachmentItem item;

    ImageDeleteConfirmListener(ImageDeleteClickListener listener,
                                        AttachmentItem item) {
        this.parent = listener;
        this.item = item;
    }

    @Override
    public void onButtonClick(View view) {
        // Any other button id falls to default and does nothing here.
        switch (view.getId()) {
            case R.id.positiveButton:
                // Showing dialogs are dismissed first, so the new loading dialog does not stack on
                // them and replacing host.dialog leaves none of them on screen.
                if (parent.adapter.host.dialog != null
                        && parent.adapter.host.dialog.isShowing()) {
                    parent.adapter.host.dialog.dismiss();
                }

                if (parent.adapter.host.act.dialog != null
                        && parent.adapter.host.act.dialog.isShowing()) {
                    parent.adapter.host.act.dialog.dismiss();
                }
                parent.adapter.host.dialog = LoadingDialog.create(parent.adapter.host.getActivity());
                parent.adapter.host.dialog.setMessage(parent.adapter.host.getString(R.string.load_order_delete));
                parent.adapter.host.dialog.show();
                HttpFragmentTask task = new HttpFragmentTask();
                // The parameter list is stored on the activity, replacing whatever list it held
                // before.
                parent.adapter.host.act.params = new ArrayList<NameValuePair>();
                // orderId comes from the item's relatedId. A null id becomes the text "null".
                parent.adapter.host.act.params.add(new BasicNameValuePair("orderId", item.getRelatedId() + ""));
                parent.adapter.host.act.params.add(new BasicNameValuePair(
                        "attachmentId", item.getAttachmentId() + ""));
                String url = AppPreferences.getString(parent.adapter.host.act, "bcHttpUrl")
                        + parent.adapter.host.act.getString(R.string.bcHttpUrl_order_attDelete);
                // The tag array starts with "99" and the attachment id. Its third entry is "2"
                // here and "3" in VoiceDeleteConfirmListener, the only difference between the two
                // delete tags.
                task.execute(parent.adapter.host, url, parent.adapter.host.act.params,
                        new String[]{"99", item.getAttachmentId()+"" ,"2"});
                break;

            default:
                break;
        }

    }
}
