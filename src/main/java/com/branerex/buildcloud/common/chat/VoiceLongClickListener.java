/*
 * Long-pressing a voice message builds and shows a SelectDialog for that record with both flags
 * false, stored in chatFragment.selectDialog. A non-numeric recordId makes Integer.valueOf throw.
 */
package com.branerex.buildcloud.common.chat;

import android.view.View;

import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.SelectDialog;

class VoiceLongClickListener implements View.OnLongClickListener {
    private final MessageRecord message;
    final ChatMsgAdapter adapter;

    VoiceLongClickListener(ChatMsgAdapter adapter, MessageRecord message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.chatFragment.selectDialog = SelectDialog.create(adapter.chatFragment, false, false, Integer.valueOf(message.recordId));
        adapter.chatFragment.selectDialog.show();
        return true;
    }
}
