/*
 * Closes the phone-editing screen when its back button is tapped, by calling finish on the
 * activity it holds.
 */
package com.branerex.buildcloud.activity.setModule.userInfo;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 手机号编辑 返回按钮监听
 *
 */
class PhoneBackListener implements OnClickListener {
    final UpdatePhoneActivity phoneActivity;
    PhoneBackListener(UpdatePhoneActivity activity) {
        phoneActivity = activity;
    }
    @Override
    public void onClick(View v) {
        phoneActivity.finish();
    }
}
