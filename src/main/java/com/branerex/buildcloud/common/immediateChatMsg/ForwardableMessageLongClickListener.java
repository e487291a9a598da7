/*
 * Long-press handler for a message row. It opens a SelectDialog for the message's id, passing true
 * as the third flag where MessageLongClickListener passes false.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.View;

import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.SelectDialog;

class ForwardableMessageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    private final Message message;

    ForwardableMessageLongClickListener(ChatMessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.activity.selectDialog = SelectDialog.create(this.adapter.activity, false, true, message.getId());
        this.adapter.activity.selectDialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
