/*
 * Plays a tapped video record by starting ShowVideoActivity for a result from the chat fragment.
 * It passes the local path, the record's sourceKind as type, its recordId as id and the remote
 * path.
 */
package com.branerex.buildcloud.common.chat;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;
import com.branerex.buildcloud.model.MessageRecord;

class VideoClickListener implements View.OnClickListener {
    final ChatMsgAdapter owner;
    private final MessageRecord item;

    VideoClickListener(ChatMsgAdapter owner, MessageRecord item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Because the start goes through the fragment, the result comes back to the fragment's
        // onActivityResult with request code 999.
        owner.chatFragment.startActivityForResult(
                new Intent(owner.chatFragment.getActivity(),
                        ShowVideoActivity.class).putExtra("localpath",
                        item.localVideoPath)
                        .putExtra("type", item.sourceKind).putExtra("id", item.recordId)
                        .putExtra("remotepath", item.videoPath), 999);
    }
}
