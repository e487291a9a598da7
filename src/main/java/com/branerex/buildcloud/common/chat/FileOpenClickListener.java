/*
 * Tapping a file card opens ShowZhFileActivity for a result under request code 998. The launch
 * passes the local path, the record id, a display name, the fixed folder id "orderChat" and a
 * remote address. The type extra is always -1.
 */
package com.branerex.buildcloud.common.chat;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

class FileOpenClickListener implements View.OnClickListener {
    private final MessageRecord message;
    final ChatMsgAdapter adapter;

    FileOpenClickListener(ChatMsgAdapter adapter, MessageRecord message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // fileName prefers the name from the server path and falls back to the local path's name
        // when that is "". remotepath joins the "bcfHttpUrl" preference and filePath with a "/"
        // between them, unlike picture rows, which concatenate the two directly.
        adapter.chatFragment.startActivityForResult(new Intent(adapter.chatFragment.act, ShowZhFileActivity.class)
                .putExtra("localpath", message.localFilePath)
                .putExtra("type", -1)
                .putExtra("id", message.recordId)
                .putExtra("fileName", FileUtils.getFileName(message.filePath).equals("") ?
                        FileUtils.getFileName(message.localFilePath) : FileUtils.getFileName(message.filePath))
                .putExtra("folderID", "orderChat")
                .putExtra("remotepath", AppPreferences.getString(adapter.chatFragment.act, "bcfHttpUrl") + "/" + message.filePath)
                , 998);//查看文件
    }
}
