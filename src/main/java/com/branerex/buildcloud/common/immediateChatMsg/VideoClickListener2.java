/*
 * Click handler that opens ShowVideoActivity under request code 999 with the message's local and
 * remote video paths, type and id. ChatActivityResultHandler then uses that result to set the
 * message's local video path.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.entity.Message;

class VideoClickListener2 implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final Message message;

    VideoClickListener2(ChatMessageAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.startActivityForResult(new Intent(this.adapter.activity, ShowVideoActivity.class).putExtra("localpath", message.getLocalVideoPath()).putExtra("type", message.getMsgType()).putExtra("id", message.getId()).putExtra("remotepath", message.getServerVideoPath()), 999);
    }
}
