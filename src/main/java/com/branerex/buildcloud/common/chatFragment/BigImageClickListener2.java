/*
 * Opens the full-size image screen when a chat photo is tapped. It builds an Intent for
 * ShowBigImageActivity from the hosting fragment's activity and passes the item's local path under
 * "localpath" and its remote path under "remotepath", both read at click time.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.model.DiscussItem;

class BigImageClickListener2 implements View.OnClickListener {

    private final DiscussItem item;

    final MessageAdapter outer;

    BigImageClickListener2(MessageAdapter outer, DiscussItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        outer.fragment.getActivity().startActivity(new Intent(outer.fragment
                .getActivity(), ShowBigImageActivity.class).putExtra(
                "localpath",
                item.localPhotoPath)
                .putExtra("remotepath", item.photoPath));
    }
}
