/*
 * Closes the user picker by calling finish on SelectNodeUserActivity directly, without going
 * through its save method.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

/**
 * 点击关闭当前页面
 */
class FinishActivityListener implements View.OnClickListener {
    final SelectNodeUserActivity activity;

    FinishActivityListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
