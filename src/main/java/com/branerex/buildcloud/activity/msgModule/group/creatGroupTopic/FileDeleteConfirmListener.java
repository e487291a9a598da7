/*
 * Confirmation callback for deleting one attachment. Only the positive button acts: it closes the
 * activity's dialog if it is showing and removes the topic from listFiles. Other buttons leave
 * everything unchanged.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class FileDeleteConfirmListener implements ButtonClickListener {
    final FileClickListener parent;
    private final GroupTopic topic;

    FileDeleteConfirmListener(FileClickListener parent, GroupTopic topic) {
        this.parent = parent;
        this.topic = topic;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:// 确定删除
                if (parent.adapter.activity.dialog != null
                        && parent.adapter.activity.dialog.isShowing())
                    parent.adapter.activity.dialog.dismiss();
                if (parent.adapter.activity.listFiles != null) {
                    // 删除
                    try {
                        // remove(Object) drops the first element equal to the tapped topic, and
                        // then the file grid is redrawn; an exception here is swallowed and the
                        // list stays as it is.
                        parent.adapter.activity.listFiles.remove(topic);
                        parent.adapter.activity.fileAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }
    }
}
