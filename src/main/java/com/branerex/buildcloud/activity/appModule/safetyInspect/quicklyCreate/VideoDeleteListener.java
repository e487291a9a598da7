/*
 * Click handler for a video row's delete control: when a stored video's local path matches the row
 * item, it removes an entry from crmVideos, then rebuilds the attachment list.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

class VideoDeleteListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;
    private final int position;

    VideoDeleteListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Breaking right after the removal keeps the loop from going on over a list it has just
        // changed, which would throw.
        for (SafetyInspectAttachment d : adapter.activity.crmVideos) {
            if (d.getLocalVideoPath().equals(item.getLocalVideoPath())) {
                adapter.activity.crmVideos.remove(position);
                break;
            }
        }
        QuicklyCreateHelper.refreshEnclosures(adapter.activity);
    }
}
