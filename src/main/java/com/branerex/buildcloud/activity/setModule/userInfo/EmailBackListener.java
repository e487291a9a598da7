/*
 * Closes the email-editing screen when its back button is tapped, by calling finish on the
 * activity it was built with.
 */
package com.branerex.buildcloud.activity.setModule.userInfo;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 邮箱编辑 返回按钮监听
 *
 */
class EmailBackListener implements OnClickListener {
    final UpdateEmailActivity emailActivity;
    EmailBackListener(UpdateEmailActivity activity) {
        emailActivity = activity;
    }
    @Override
    public void onClick(View v) {
        emailActivity.finish();
    }
}
