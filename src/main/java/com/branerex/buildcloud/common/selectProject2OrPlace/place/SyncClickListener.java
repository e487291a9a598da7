/*
 * Starts a refresh of the all tab's place data when the refresh text is tapped, unless the
 * activity reports that a sync is already running.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.view.View;
import android.widget.Toast;

class SyncClickListener implements View.OnClickListener{

    final SelectProjectPlaceActivity activity;

    /**构造器*/
    SyncClickListener(SelectProjectPlaceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While the flag is set, a tap only shows a wait message, so a second sync chain is not
        // started.
        if (activity.isSynch) {
            Toast.makeText(activity.getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
        } else {
            activity.allProjectPlaceFragment.synchProjectPlace();
        }
    }
}
