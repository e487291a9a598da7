/*
 * Dialog button handler for a message. Positive submits the ExportParams through FormUploader.
 * Negative writes status 0 to the store picked by chat type and clears the matching list entry's
 * send flag so the row shows it as unsent.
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

class ResendDialogClickListener implements ButtonClickListener {
    private final ChatDetailActivity activity;
    /**
     * This is a message id, matched against getId() both in the store update and in the list scan.
     */
    private final int position;
    private final ExportParams dialog;

    ResendDialogClickListener(ChatDetailActivity activity, int position, ExportParams dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                FormUploader.submitForm(dialog);
                break;
            case R.id.negativeButton:
                // Type 0 updates the board store, 2 the group store and 1 the single-chat store;
                // any other type skips the disk update.
                if (this.activity.type == 0) {
                    EnterpriseBoardStore enterpriseBoardStore = new EnterpriseBoardStore(this.activity);
                    enterpriseBoardStore.updateLocalSendStatus(position, 0, null, -1);
                } else if (this.activity.type == 2) {
                    GroupMessageDao groupMessageStore = new GroupMessageDao(this.activity);
                    groupMessageStore.updateLocalSendState(position, 0, null, -1);
                } else if (this.activity.type == 1) {
                    MessageStore messageStore = new MessageStore(this.activity);
                    messageStore.updateLocalPath(position, 0, null, -1);
                }

                // The search runs backwards and stops at the first hit, so with duplicate ids only
                // the last one in the list changes.
                for (int i = this.activity.dataList.size() - 1; i >= 0; i--) {
                    if (this.activity.dataList.get(i).getId() == position) {
                        this.activity.dataList.get(i).setSendSuccess(0);
                        break;
                    }
                }
                activity.adapter.notifyDataSetChanged();// 通知ListView，映射数据已更改
                // After the refresh the list jumps to the bottom, count minus one.
                activity.list.setSelection(activity.list.getCount() - 1);
                break;

            default:
                break;
        }
    }
}
