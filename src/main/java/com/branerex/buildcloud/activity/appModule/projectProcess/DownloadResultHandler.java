/*
 * Receives messages from a voice download and acts for the owning VoiceAttachmentPlayer. The
 * TransferTask is read from the message bundle under "parcelable". While the task is unfinished, a
 * toast shows its file name. Once it finishes, a message whose what is 3 plays the downloaded
 * file. The attachment whose auto id equals the task's status then gets that file path as its
 * local path and is saved through the DAO with the enterprise code.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.model.TransferTask;

class DownloadResultHandler extends Handler {
    final VoiceAttachmentPlayer owner;

    DownloadResultHandler(final VoiceAttachmentPlayer owner2) {
        super();
        owner = owner2;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        TransferTask transferTask = null;
        if (msg.getData() != null)
            transferTask = (TransferTask) msg.getData().getSerializable("parcelable");
        if (transferTask != null && !transferTask.finished) {
            Toast.makeText(owner.activity, transferTask.fileName, Toast.LENGTH_SHORT).show();
        } else {
            switch (msg.what) {
                // Matches the 3 that VoiceAttachmentPlayer passes to FileDownloadTask when it
                // starts a voice download.
                case 3:
                    owner.playFile(transferTask.filePath);
                    break;
            }
            // A status of 0 skips the lookup; any other value is compared with each attachment's
            // auto id across every progress entry.
            if (owner.activity.dataList != null && transferTask.status != 0) {
                for (ProjectProgressDetail projectProgressDetail : owner.activity.dataList) {
                    if (projectProgressDetail.attachments != null && projectProgressDetail.attachments.size() > 0) {
                        for (ProjectProgressAttachment projectProgressAttachment : projectProgressDetail.attachments) {
                            if (projectProgressAttachment.getAutoId() == transferTask.status) {
                                projectProgressAttachment.setLocalPhonPath(transferTask.filePath);
                                new ProjectProgressAttachmentDao(owner.activity).saveWithEnterprise(projectProgressAttachment, owner.activity.enterpriseCode);
                                // The break only ends the search within this entry's attachments;
                                // later entries are still scanned.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
