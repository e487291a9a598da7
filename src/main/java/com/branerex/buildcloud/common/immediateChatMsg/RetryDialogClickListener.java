/*
 * Another message dialog handler. Positive passes the held ExportParams to
 * FormUploader.submitForm. Negative records status 0 in the type's store and in the newest list
 * entry with the same id, then refreshes and scrolls down.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.FormUploader;

class RetryDialogClickListener implements ButtonClickListener {
    private final ChatDetailActivity activity;
    /**
     * This is compared with getId(), so it holds a message id, not an adapter position.
     */
    private final int position;
    private final ExportParams dialog;

    RetryDialogClickListener(ChatDetailActivity activity, int position, ExportParams dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                FormUploader.submitForm(this.dialog);
                break;
            case R.id.negativeButton:
                // Chat type picks the store: 0 board, 2 group, 1 single chat.
                if (this.activity.type == 0) {
                    EnterpriseBoardStore enterpriseBoardStore = new EnterpriseBoardStore(this.activity);
                    enterpriseBoardStore.updateLocalSendStatus(this.position, 0, null, -1);
                } else if (this.activity.type == 2) {
                    GroupMessageDao groupMessageStore = new GroupMessageDao(this.activity);
                    groupMessageStore.updateLocalSendState(this.position, 0, null, -1);
                } else if (this.activity.type == 1) {
                    MessageStore messageStore = new MessageStore(this.activity);
                    messageStore.updateLocalPath(this.position, 0, null, -1);
                }

                // The walk goes from the tail, and only the latest entry with a matching id is
                // changed.
                for (int i = this.activity.dataList.size() - 1; i >= 0; i--) {
                    if (this.activity.dataList.get(i).getId() == this.position) {
                        this.activity.dataList.get(i).setSendSuccess(0);
                        break;
                    }
                }
                this.activity.adapter.notifyDataSetChanged();
                this.activity.list.setSelection(this.activity.list.getCount() - 1);
                // There is no default branch, so clicks on other view ids do nothing.
                break;
        }
    }
}
