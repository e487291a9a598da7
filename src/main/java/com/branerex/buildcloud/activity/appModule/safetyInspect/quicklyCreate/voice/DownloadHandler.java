/*
 * Handles messages from the FileDownloadTask started in VoicePlayer.onClick. Each message carries
 * a TransferTask under the key "parcelable". An unfinished task only shows its file name in a
 * toast. A finished task is played when the message code is 3, and a nonzero status is matched
 * against attachment ids in the activity's crmVoices list so the local file path can be stored and
 * saved through SafetyInspectAttachmentDao.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.model.TransferTask;

import java.util.Iterator;

class DownloadHandler extends Handler {
    final VoicePlayer owner;

    DownloadHandler(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        TransferTask transferTask = null;
        if (message.getData() != null) {
            transferTask = (TransferTask) message.getData().getSerializable("parcelable");
        }

        // Returning early for unfinished tasks means playback and the database update below run
        // only once the transfer has finished.
        if ((transferTask != null) && (!transferTask.finished)) {
            Toast.makeText(this.owner.activity, transferTask.fileName, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only code 3 plays the file; any other code goes straight to the attachment update.
        switch (message.what) {
            case 3:
                this.owner.play(transferTask.filePath);
                break;
        }

        // A status of 0 skips the attachment lookup.
        if ((this.owner.activity.crmVoices != null) && (transferTask.status != 0)) {
            Iterator<SafetyInspectAttachment> iterator = this.owner.activity.crmVoices.iterator();
            while (iterator.hasNext()) {
                SafetyInspectAttachment attachment = iterator.next();
                // Only the first attachment whose id equals status is updated and written back,
                // because the break ends the loop.
                if (attachment.getId().intValue() == transferTask.status) {
                    attachment.setLocalPhonPath(transferTask.filePath);
                    new SafetyInspectAttachmentDao(this.owner.activity).updateAttachment(attachment, this.owner.activity.enterpriseCode);
                    break;
                }
            }
        }

    }
}
