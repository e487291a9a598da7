/*
 * Handles transfer results posted to ShowVideoActivity, where each message may carry a
 * TransferTask under the "parcelable" key. When the task is absent or finished and what is 4, it
 * hides the loading layout, resets the progress bar, shows the local video, and records the file
 * path and send flag in the store chosen by the task's progress field. The task's status value is
 * passed to each store along with the path. An unfinished task only produces a toast.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.model.TransferTask;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;

/**
 * 服务返回后，处理自己的逻辑
 */
class VideoActivityHandler extends Handler {
    final ShowVideoActivity activity;

    VideoActivityHandler(ShowVideoActivity showvideoactivity) {
        super();
        activity = showvideoactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        TransferTask transferTask = null;
        // If the extra is missing, transferTask stays null, and the check below treats that the
        // same as a finished task.
        if (message.getData() != null)
            transferTask = (TransferTask) message.getData().getSerializable(
                    "parcelable");
        if (transferTask == null || transferTask.finished) {
            // Only what == 4 does any work; every other code reaches default and returns with
            // nothing done.
            switch (message.what) {
            case 4:
                activity.loadingLayout.setVisibility(View.GONE);
                // The bar is reset to 0 so that a later transfer starts from an empty bar.
                activity.progressBar.setProgress(0);
                activity.showLocalVideo(transferTask.filePath,
                        transferTask.status);

                // 企业公告消息：保存本地路径和发送状态到数据库
                if (transferTask.progress == 0) {
                    EnterpriseBoardStore ebStore = new EnterpriseBoardStore(
                            activity.getBaseContext());
                    // Any task that reaches this point is finished, so the flag written is always
                    // 1; status, filePath and total are passed on unchanged.
                    ebStore.updateLocalSendStatus(
                            Integer.valueOf(transferTask.status).intValue(),
                            transferTask.finished == true ? 1 : 0,
                            transferTask.filePath, transferTask.total);
                }
                // 群聊消息：保存本地路径和发送状态到数据库
                else if (transferTask.progress == 2) {
                    GroupMessageDao gmStore = new GroupMessageDao(
                            activity.getBaseContext());
                    gmStore.updateLocalSendState(
                            Integer.valueOf(transferTask.status).intValue(),
                            transferTask.finished == true ? 1 : 0,
                            transferTask.filePath, transferTask.total);
                }
                // 单聊消息：保存本地路径和发送状态到数据库
                else if (transferTask.progress == 1) {
                    MessageStore store = new MessageStore(
                            activity.getBaseContext());
                    store.updateLocalPath(
                            Integer.valueOf(transferTask.status).intValue(),
                            transferTask.finished == true ? 1 : 0,
                            transferTask.filePath, transferTask.total);
                }
                // 项目进度附件：保存本地视频路径到数据库
                else if(transferTask.progress == 12){
                	ProjectProgressAttachmentDao ppaDao = new ProjectProgressAttachmentDao(activity.getBaseContext());
                	// Unlike the three message stores, this update takes no send flag or total;
                	// instead it scopes the row by the userServerId and enterpriseCode
                	// preferences.
                	ppaDao.updateLocalVideoPath(Integer.valueOf(transferTask.status), transferTask.filePath,
                			AppPreferences.getString(activity.getBaseContext(), "userServerId"), AppPreferences.getString(activity.getBaseContext(), "enterpriseCode"));
                }
                break;
            default:
                break;
            }
        } else {
            // An unfinished task only shows its fileName and writes nothing to any store.
            Toast.makeText(activity.getBaseContext(), transferTask.fileName, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
