/*
 * Long-pressing a file message builds a SelectDialog for that record, with both flags false and
 * the recordId parsed as an int, stores it in chatFragment.selectDialog and shows it. recordId
 * must be numeric, or Integer.valueOf throws NumberFormatException.
 */
package com.branerex.buildcloud.common.chat;

import android.view.View;

import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.SelectDialog;

class FileLongClickListener implements View.OnLongClickListener {
    private final MessageRecord message;
    final ChatMsgAdapter adapter;

    FileLongClickListener(ChatMsgAdapter adapter, MessageRecord message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.chatFragment.selectDialog = SelectDialog.create(adapter.chatFragment, false, false, Integer
                .valueOf(message.recordId));
        adapter.chatFragment.selectDialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
