/*
 * Tapping a received message's avatar opens FriendDetailActivity with the sender's userId under
 * "serverUserId". When userId is null, it shows a short toast saying the user no longer exists
 * instead.
 */
package com.branerex.buildcloud.common.chat;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.model.MessageRecord;

class ReceivedAvatarClickListener implements View.OnClickListener {
    private final MessageRecord message;
    final ChatMsgAdapter adapter;

    ReceivedAvatarClickListener(ChatMsgAdapter adapter, MessageRecord message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (message.userId != null) {
            adapter.chatFragment.getActivity().startActivity(
                    new Intent(adapter.chatFragment.getActivity(), FriendDetailActivity.class).putExtra
                            ("serverUserId", message.userId));
        } else {
            Toast.makeText(adapter.chatFragment.act, "用户已不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
