/*
 * Closes the place-selection activity when the back button it is attached to is tapped.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.view.View;

/**
 * 返回按钮事件监听器
 */
class FinishClickListener implements View.OnClickListener{
    final ProjectPlaceActivity activity;
    FinishClickListener(ProjectPlaceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
