/*
 * Opens the chat fragment's selection dialog for a long-pressed video record and stores it in the
 * fragment's selectDialog field.
 */
package com.branerex.buildcloud.common.chat;

import android.view.View;

import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.SelectDialog;

class VideoLongClickListener implements View.OnLongClickListener {
    final ChatMsgAdapter owner;
    private final MessageRecord item;

    VideoLongClickListener(ChatMsgAdapter owner, MessageRecord item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // The third argument is false here, whereas the image long-press handler passes true.
        owner.chatFragment.selectDialog =
                SelectDialog.create(owner.chatFragment, false, false,

                        item.recordId);
        owner.chatFragment.selectDialog.show();

        // Returning true consumes the long press, so no click is delivered afterwards.
        return true;
    }
}
