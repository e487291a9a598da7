/*
 * Tapping the failure icon of a sent message opens AlertDialogActivity to confirm a resend. It
 * passes the row position, and the message's dataType is the request code, so the result handler
 * can tell both the row and the kind of message to resend.
 */
package com.branerex.buildcloud.common.chat;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.AlertDialogActivity;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.StatusConstants;

class ResendClickListener implements View.OnClickListener {
    private final int position;
    private final MessageRecord message;
    final ChatMsgAdapter adapter;

    ResendClickListener(ChatMsgAdapter adapter, int position, MessageRecord message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.chatFragment.getActivity(), AlertDialogActivity.class);
        intent.putExtra("msg", adapter.chatFragment.getString(R.string.confirm_resend));
        intent.putExtra("titleIsCancel", true);
        intent.putExtra("cancel", true);
        intent.putExtra("position", position);
        // Sets the static StatusConstants.pageNo to null before launching, so any code that reads
        // it afterwards sees null.
        StatusConstants.pageNo = null;
        // The request code is the dataType (1 to 5 for known kinds), so each message kind returns
        // under its own code.
        adapter.chatFragment.startActivityForResult(intent, message.dataType);
    }
}
