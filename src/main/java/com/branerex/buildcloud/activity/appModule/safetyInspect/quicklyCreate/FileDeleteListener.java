/*
 * Click handler for a file row's delete control: when a stored file's local path matches the row
 * item, it removes an entry from the activity's crmFiles, then rebuilds the attachment list.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;

class FileDeleteListener implements View.OnClickListener {

    final EnclosureAdapter adapter;
    private final AttachmentItem item;
    private final int position;

    FileDeleteListener(EnclosureAdapter adapter, AttachmentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The loop breaks right after the removal, since going on over a list changed this way
        // throws ConcurrentModificationException.
        for (SafetyInspectAttachmentFile d : adapter.activity.crmFiles) {
            if (d.getLocalFilePath().equals(item.getLocalFilePath())) {
                adapter.activity.crmFiles.remove(position);
                break;
            }
        }
        QuicklyCreateHelper.refreshEnclosures(adapter.activity);
    }
}
