/*
 * Closes the password-editing screen when its back button is tapped, by calling finish on the
 * activity passed to the constructor.
 */
package com.branerex.buildcloud.activity.setModule.userInfo;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 密码编辑 返回按钮监听
 *
 */
class PasswordBackListener implements OnClickListener {
    final UpdatePasswordActivity passwordActivity;
    PasswordBackListener(UpdatePasswordActivity activity) {
        passwordActivity = activity;
    }

    @Override
    public void onClick(View v) {
        passwordActivity.finish();
    }
}
