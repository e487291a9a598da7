/*
 * Receives download results for a VoicePlayer. When the TransferTask in the message is not
 * finished, it toasts the task's fileName. Otherwise it plays the file for code 3 and stores the
 * local path on the voice attachment whose id equals the task's status.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.model.TransferTask;

class PlayerMessageHandler extends Handler
{
    final VoicePlayer owner;
    
    PlayerMessageHandler(VoicePlayer voiceplayer)
    {
        super();
        owner = voiceplayer;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        TransferTask retask = null;
        if (msg.getData() != null)
        {
            // The task is read from the bundle key "parcelable"; without a bundle it stays null.
            retask = (TransferTask)msg.getData().getSerializable("parcelable");
        }
        //下载失败时提示
        if (retask != null && (!retask.finished))
        {
            Toast.makeText(owner.activity, retask.fileName, Toast.LENGTH_SHORT).show();
        }
        else
        {
            switch (msg.what)
            {
                // 3 is the code VoicePlayer.onClick passes to FileDownloadTask, so a finished
                // download of a clicked voice starts playing right away.
                case 3 :
                    //下载完成
                    owner.playFile(retask.filePath);
                    break;
                default :
                    break;
            }
            //需要保存音频的本地路径
            if (owner.activity.crmVoices != null && retask.status != 0)
            {
                for (WorkOrderAttachment att : owner.activity.crmVoices)
                {
                    if (att.getId().intValue() == retask.status)
                    {
                        att.setLocalPhonPath(retask.filePath);
                        new WorkOrderAttachmentDao(owner.activity).update(att, owner.activity.enterpriseCode);
                        break;
                    }
                }
                
            }
        }
    }
}
