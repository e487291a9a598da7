/*
 * Handler for transfer messages of a VoicePlayer. While the TransferTask in a message is
 * unfinished, it shows the file name; otherwise a message of type 3 plays the file at the task's
 * path.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.model.TransferTask;

class PlayHandler extends Handler {
    final VoicePlayer owner;

    PlayHandler(VoicePlayer player) {
        owner = player;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TransferTask task = null;
        if (msg.getData() != null) {
            // The task travels in the message bundle under the key parcelable.
            task = (TransferTask) msg.getData().getSerializable("parcelable");
        }
        if ((task != null) && (task.finished == false)) {
            Toast.makeText(owner.activity, task.fileName, Toast.LENGTH_SHORT).show();
        } else {
            switch (msg.what) {
                case 3:
                    //播放该媒体文件
                    owner.playFile(task.filePath);
                    break;
            }
        }
    }

}
