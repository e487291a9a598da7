/*
 * Handles the buttons of a dialog about one message. The positive button submits the held
 * ExportParams through FormUploader. The negative button marks the message unsent, both in the
 * store for the chat type and in the on-screen list.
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

class FailDialogClickListener implements ButtonClickListener {
    private final ChatDetailActivity activity;
    /**
     * This value is compared against message ids, so it holds an id rather than a list index.
     */
    private final int position;
    private final ExportParams dialog;

    FailDialogClickListener(ChatDetailActivity activity, int position, ExportParams dialog) {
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
                // The store is chosen by chat type (0 board, 2 group, 1 single chat) and gets
                // status 0 with a null path and -1.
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

                // Scanning from the end finds the latest entry with this id first, and only that
                // entry is set to 0.
                for (int i = this.activity.dataList.size() - 1; i >= 0; i--) {
                    if (this.activity.dataList.get(i).getId() == this.position) {
                        this.activity.dataList.get(i).setSendSuccess(0);
                        break;
                    }
                }

                this.activity.adapter.notifyDataSetChanged();// 通知ListView，映射数据已更改
                // After the refresh the list scrolls to its last row; with 30 rows, selection goes
                // to 29.
                this.activity.list.setSelection(this.activity.list.getCount() - 1);
                break;
            default:
                break;
        }
    }
}
