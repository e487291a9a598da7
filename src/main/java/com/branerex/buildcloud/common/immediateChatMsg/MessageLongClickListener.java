/*
 * Long-press handler that stores a new SelectDialog on the activity and shows it for the message's
 * id, with both flags false.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.View;

import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.SelectDialog;

class MessageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    private final Message message;

    MessageLongClickListener(ChatMessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.activity.selectDialog = SelectDialog.create(this.adapter.activity, false, false, message.getId());
        this.adapter.activity.selectDialog.show();
        // Returning true marks the long press as consumed.
        return true;
    }
}
