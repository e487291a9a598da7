/*
 * Opens the full image view for a tapped image bubble. It starts ShowBigImageActivity from the
 * chat fragment's activity and passes the record's local photo path and remote photo path as
 * extras.
 */
package com.branerex.buildcloud.common.chat;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.MessageRecord;

class ImageClickListener implements View.OnClickListener {
    final ChatMsgAdapter owner;
    private final MessageRecord item;

    ImageClickListener(ChatMsgAdapter owner, MessageRecord item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.chatFragment.getActivity(),
                ShowBigImageActivity.class);
        // Both paths are sent even when one of them is null, and the viewer receives whatever the
        // record holds.
        intent.putExtra("localpath", item.localPhotoPath).putExtra(
                "remotepath", item.photoPath);

        owner.chatFragment.getActivity().startActivity(intent);
    }

}
