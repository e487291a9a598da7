/*
 * Long-pressing a message row opens a SelectDialog built for the fragment with the item's
 * discussId and the third flag true. The dialog is stored in fragment.selectDialog, and returning
 * true marks the press as handled.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.SelectDialog;

class SelfMsgLongClickListener implements View.OnLongClickListener {

    private final DiscussItem item;

    final MessageAdapter outer;

    SelfMsgLongClickListener(MessageAdapter outer, DiscussItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View arg0) {

        outer.fragment.selectDialog = SelectDialog.create(outer.fragment, false, true, item.discussId);
        outer.fragment.selectDialog.show();

        return true;
    }
}
