/*
 * Receives messages from the voice download task. A TransferTask that is not finished yields a
 * toast with its file name. A finished one with what code 3 plays the downloaded file. Then any
 * voice attachment whose id equals task.status gets its local path updated in memory and in the
 * database.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.model.TransferTask;

import java.util.Iterator;

class PlayerHandler extends Handler {

    final VoicePlayer player;

    PlayerHandler(VoicePlayer voicePlayer) {
        player = voicePlayer;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TransferTask task = null;
        Bundle b = null;
        if (msg.getData() != null) {
            b = msg.getData();
            // The task is read from the bundle under the key "parcelable". It stays null if no
            // data came with the message.
            task = (TransferTask) b.getSerializable("parcelable");
        }
        if (task != null && !task.finished) {
            Toast.makeText(player.fragment.getActivity(), task.fileName, Toast.LENGTH_SHORT).show();
        } else {
            switch (msg.what) {
                // Code 3 matches the value VoicePlayer passes to FileDownloadTask.
                case 3:
                    player.playFile(task.filePath);
                    break;
                default:
                    break;
            }
            // A status of 0 skips the lookup. Otherwise status is matched against attachment ids.
            if (player.fragment.orderVoices != null&&task.status != 0) {
                Iterator<AskReportAttachment> it = player.fragment.orderVoices.iterator();
                while (it.hasNext()) {
                    AskReportAttachment va = it.next();
                    if (va.getId().intValue() == task.status) {//说明是下载下来的语音需要更新本地路径
                        va.setLocalPhonPath(task.filePath);
                        //update dao
                        AskReportAttachmentDao askReportAttachmentDao = new AskReportAttachmentDao(player.fragment.getActivity());
                        // The new path is stored so that a later tap finds the local file and does
                        // not download it again.
                        askReportAttachmentDao.update(va,player.fragment.enterpriseCode);
                        // Only the first matching attachment is updated.
                        break;
                    }
                }
            }
        }
    }

}
