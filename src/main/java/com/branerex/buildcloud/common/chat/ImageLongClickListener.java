/*
 * Opens the chat fragment's selection dialog for the long-pressed image record and stores that
 * dialog in the fragment's selectDialog field.
 */
package com.branerex.buildcloud.common.chat;

import android.view.View;

import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.SelectDialog;

class ImageLongClickListener implements View.OnLongClickListener {

    final ChatMsgAdapter owner;
    private final MessageRecord item;

    ImageLongClickListener(ChatMsgAdapter owner, MessageRecord item) {
        this.owner = owner;
        this.item = item;
    }

    public boolean onLongClick(View view) {
        owner.chatFragment.selectDialog =
                SelectDialog.create(owner.chatFragment, false, true,
                        item.recordId);
        owner.chatFragment.selectDialog.show();

        // Returning true consumes the long press, so no click on the same view follows it.
        return true;
    }

}
