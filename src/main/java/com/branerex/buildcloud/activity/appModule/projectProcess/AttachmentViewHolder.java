/*
 * Holds the photo and video image views for one attachment row, together with the
 * ProjectAttachmentAdapter passed in at construction.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.widget.ImageView;

class AttachmentViewHolder {
    final ProjectAttachmentAdapter owner;
    public ImageView photoImage;
    public ImageView videoImage;

    AttachmentViewHolder(final ProjectAttachmentAdapter owner2) {
        owner = owner2;
    }
}
