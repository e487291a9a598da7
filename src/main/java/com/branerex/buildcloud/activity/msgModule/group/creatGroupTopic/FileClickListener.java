/*
 * Handles a tap on a file in the attachment grid. In delete mode it asks for confirmation and
 * hands removal to FileDeleteConfirmListener; otherwise it opens the local file in whatever app
 * handles its type.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.NetworkUtil;

import java.io.File;

class FileClickListener implements View.OnClickListener {
    final FileGridAdapter adapter;
    private final GroupTopic topic;

    FileClickListener(FileGridAdapter adapter, GroupTopic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteMode) {
            // 正处于删除模式下,去删除
            if (!NetworkUtil.isNetworkAvailable(adapter.activity)) {
                Toast.makeText(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
                return;
            }
            new ConfirmDialog(adapter.activity, adapter.activity.getString(R.string.tip), adapter.activity.getString(R.string.text_confirmDelete), adapter.activity.getString(R.string.btn_back), adapter.activity.getString(R.string.btn_confirm), new FileDeleteConfirmListener(this, topic)).show();
        } else {
            // 启动 打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type comes from the file's extension, passed with a leading dot added.
            intent.setDataAndType(Uri.fromFile(new File(topic.getLocalFilePath())),
                    FileUtils.getMimeType("." + FileUtils.getExtension(topic.getLocalFilePath())));
            // If no installed app can take the intent, startActivity throws and a toast reports
            // that the file cannot be opened.
            try {
                adapter.activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(adapter.activity, "文件打开失败,无打开此文件的应用", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
