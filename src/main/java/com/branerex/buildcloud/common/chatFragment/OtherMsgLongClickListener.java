/*
 * Long-pressing a message row opens a SelectDialog built for the fragment with the item's
 * discussId and the third flag false. The dialog is stored in fragment.selectDialog, and returning
 * true marks the press as handled.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.SelectDialog;

class OtherMsgLongClickListener implements View.OnLongClickListener {

    private final DiscussItem item;

    final MessageAdapter outer;

    OtherMsgLongClickListener(MessageAdapter outer, DiscussItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View arg0) {

        outer.fragment.selectDialog = SelectDialog.create(outer.fragment, false, false, item.discussId);
        outer.fragment.selectDialog.show();
        return true;
    }
}
