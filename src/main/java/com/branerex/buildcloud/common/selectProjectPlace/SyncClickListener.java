/*
 * Starts a server sync of the places when the refresh text is tapped, unless one is already
 * running, in which case it only shows a wait toast.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.view.View;
import android.widget.Toast;

/**
 * 同步点击事件监听器
 */
class SyncClickListener implements View.OnClickListener {

    final ProjectPlaceActivity activity;

    SyncClickListener(ProjectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isSynch) {
            Toast.makeText(activity.getApplicationContext(), "请稍后,正在获取数据中...",
                    Toast.LENGTH_SHORT).show();
        } else
            activity.synchProject2();
    }
}
