/*
 * Closes the industry screen without setting a result when the back arrow is tapped.
 */
package com.branerex.buildcloud.common.selectIndustry;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final IndustryActivity activity;

    BackClickListener(IndustryActivity projectActivity) {
        activity = projectActivity;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
