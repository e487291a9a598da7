package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.AttachmentItem;

/**
 * Click handler that drops one voice entry from the activity's list and rebuilds the attachment
 * list.
 */
class VoiceDeleteListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;
    private final int position;

    VoiceDeleteListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (SafetyInspectAttachment d : adapter.activity.crmVoices) {
            if (d.getLocalPhonPath().equals(item.getLocalPhonPath())) {
                // Removes the voice with the same local path; the row position also counts the
                // file and photo rows listed first. The break stops the loop right after removing,
                // because going on over a list changed this way throws.
                adapter.activity.crmVoices.remove(d);
                break;
            }
        }
        QuicklyCreateHelper.refreshEnclosures(adapter.activity);
    }
}
