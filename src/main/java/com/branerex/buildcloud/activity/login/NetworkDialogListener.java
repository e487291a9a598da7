/*
 * Handles the two buttons of a dialog shown during the login flow. The close button either starts
 * login or, after the remaining splash delay, opens the next screen; which path it takes depends
 * on the mode given at construction. The update button hands the download to UpdateService and
 * closes the activity. No state is kept beyond the three constructor values.
 */
package com.branerex.buildcloud.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.UpdateService;
import com.branerex.buildcloud.util.ViewClickCallback;

class NetworkDialogListener implements ViewClickCallback {
    /**
     * Mode 1 takes the login path on close; any other value goes straight to LoginActivity.
     */
    private final int mode;
    private final BaseActivity activity;
    private final SysConfig config;

    NetworkDialogListener(int mode, BaseActivity activity, SysConfig config) {
        this.mode = mode;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (1 == mode) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        LoginUtils.requestLogin(activity);
                    } else {
                        // In mode 1 without a network, MainActivity opens once the remaining
                        // splash time has passed, and a long toast shows the network message.
                        ActivityNavigator.startActivityDelayed(activity, MainActivity.class, LoginUtils.remainingSplashTime());
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
                    }
                } else {
                    ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
                }
                break;
            case R.id.bt_up:
                // Only a LoginActivity owns the dialog field, so the dialog is dismissed only in
                // that case, and only if it is still showing, before the activity finishes.
                if (activity instanceof LoginActivity) {
                    LoginActivity activity2 = (LoginActivity) this.activity;
                    if (activity2.dialog != null && activity2.dialog.isShowing()) {
                        activity2.dialog.dismiss();
                    }
                }
                Intent intent = new Intent(activity, UpdateService.class);
                intent.putExtra("string1", config.getAndroidDownLoad());
                intent.putExtra("int1", config.getAndroidAppSize());
                // The service is started before finish, so the download is not tied to this
                // screen's lifetime.
                activity.startService(intent);
                activity.finish();
                break;
        }
    }
}
