/*
 * Settings screen that shows the app version, three on/off switches (sound, vibration,
 * notifications), the data sync chooser dialog, feedback, about and logout. onCreate binds the
 * views with xUtils, sets each switch from the saved values, and creates the broadcast manager
 * that logout uses. So onCreate must run before any click is handled. Each switch is a pair of
 * images: the visible one shows the state, and a tap swaps them and writes the new value to the
 * "buildclientSh" preferences. The activity also listens for clicks on the dialog's cancel text.
 */
package com.branerex.buildcloud.activity.setModule.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.setModule.set.dialog.SynchroSelectDialog;
import com.branerex.buildcloud.activity.setModule.set.about.AboutActivity;
import com.branerex.buildcloud.activity.setModule.set.feedback.FeedbackActivity;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.TypeConverter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 说明：系统设置页面
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.btn_dataSynchro)
    public Button btn_dataSynchro;//数据同步

    @ViewInject(R.id.ll_about)
    public LinearLayout ll_about;

    @ViewInject(R.id.btn_feedback)
    public Button btn_feedback;

    @ViewInject(R.id.topBack)
    public ImageView topBack;

    @ViewInject(R.id.rl_switch_sound)
    public RelativeLayout rl_switch_sound;

    /**
     * Each open/close image pair is always set as opposites; the open image's visibility is the
     * switch state that a tap reads.
     */
    @ViewInject(R.id.iv_switch_open_sound)
    public ImageView iv_switch_open_sound;

    @ViewInject(R.id.iv_switch_close_sound)
    public ImageView iv_switch_close_sound;


    @ViewInject(R.id.rl_switch_vibrate)
    public RelativeLayout rl_switch_vibrate;

    @ViewInject(R.id.iv_switch_open_vibrate)
    public ImageView iv_switch_open_vibrate;

    @ViewInject(R.id.iv_switch_close_vibrate)
    public ImageView iv_switch_close_vibrate;


    @ViewInject(R.id.rl_switch_notifaction)
    public RelativeLayout rl_switch_notifaction;

    @ViewInject(R.id.iv_switch_open_notifaction)
    public ImageView iv_switch_open_notifaction;

    @ViewInject(R.id.iv_switch_close_notifaction)
    public ImageView iv_switch_close_notifaction;

    @ViewInject(R.id.btn_logout)
    public Button btn_logout;

    @ViewInject(R.id.versionName)
    public TextView versionName;

    @ViewInject(R.id.cancel)
    public TextView cancel;

    /**
     * Closes the screen, the same as the topBack case in onClick.
     */
    public void back(View v) {
        finish();
    }

    /**
     * The most recently built sync chooser; null until the sync button is first tapped, so the
     * cancel case and onDestroy check it before dismissing.
     */
    public SynchroSelectDialog selectDialog;

    /**
     * Set at the end of onCreate; logout sends its broadcast through it.
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    // 绑定点击事件的控件 id
    @Override
    @OnClick({R.id.topBack, R.id.rl_switch_sound, R.id.rl_switch_vibrate, R.id.rl_switch_notifaction,
            R.id.btn_dataSynchro, R.id.btn_feedback, R.id.ll_about, R.id.btn_logout, R.id.cancel})
    public void onClick(View v) {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        switch (v.getId()) {
            case R.id.topBack://返回键
                finish();
                break;
            case R.id.rl_switch_sound://提示音
                // A visible open image means sound is on, so this branch turns it off and stores
                // "0", and the other branch stores "1". commit writes synchronously, so the value
                // is saved before the handler returns.
                if (iv_switch_open_sound.getVisibility() == View.VISIBLE) {
                    iv_switch_open_sound.setVisibility(View.INVISIBLE);
                    iv_switch_close_sound.setVisibility(View.VISIBLE);

                    sharedPreferences = this.getSharedPreferences("buildclientSh",
                            Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("isBell", "0");
                    editor.commit();
                } else {
                    iv_switch_open_sound.setVisibility(View.VISIBLE);
                    iv_switch_close_sound.setVisibility(View.INVISIBLE);

                    sharedPreferences = this.getSharedPreferences("buildclientSh",
                            Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("isBell", "1");
                    editor.commit();
                }
                break;
            case R.id.rl_switch_vibrate://振动
                // Same toggle as the sound switch, stored under "isShock" as "0" or "1".
                if (iv_switch_open_vibrate.getVisibility() == View.VISIBLE) {
                    iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
                    iv_switch_close_vibrate.setVisibility(View.VISIBLE);

                    sharedPreferences = this.getSharedPreferences("buildclientSh",
                            Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("isShock", "0");
                    editor.commit();
                } else {
                    iv_switch_open_vibrate.setVisibility(View.VISIBLE);
                    iv_switch_close_vibrate.setVisibility(View.INVISIBLE);

                    sharedPreferences = this.getSharedPreferences("buildclientSh",
                            Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("isShock", "1");
                    editor.commit();
                }
                break;
            case R.id.rl_switch_notifaction://通知
                // Unlike the other two switches, this one is stored as a boolean; onCreate reads
                // it with a default of true, so a missing key shows notifications on.
                if (iv_switch_open_notifaction.getVisibility() == View.VISIBLE) {
                    iv_switch_open_notifaction.setVisibility(View.INVISIBLE);
                    iv_switch_close_notifaction.setVisibility(View.VISIBLE);

                    sharedPreferences = this.getSharedPreferences("buildclientSh",
                            Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("perSetNocation", false);
                    editor.commit();
                } else {
                    iv_switch_open_notifaction.setVisibility(View.VISIBLE);
                    iv_switch_close_notifaction.setVisibility(View.INVISIBLE);

                    sharedPreferences = this.getSharedPreferences("buildclientSh",
                            Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("perSetNocation", true);
                    editor.commit();
                }
                break;
            case R.id.btn_dataSynchro://数据同步
                // Each tap builds a new dialog, which replaces both selectDialog and the dialog
                // class's static instance.
                selectDialog = SynchroSelectDialog.createSelectDialog(this);
                selectDialog.show();
                break;
            case R.id.btn_feedback://意见反馈
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            case R.id.ll_about://关于
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;

            case R.id.btn_logout://退出登录
                logout();
                break;

            // Reached from the dialog's cancel text, because createSelectDialog registers this
            // activity as that text's listener. With no dialog, or one already closed, the tap
            // does nothing.
            case R.id.cancel:
                if (null != selectDialog && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Logs out in this order: reset the saved login states in the user database, clear every key
     * in "buildclientSh" (including the three switch values), set GUIDESHOW, stop location
     * updates, broadcast the cancelLogin action, and close this screen.
     */
    void logout() {

        UserDbManager dbManager = new UserDbManager(this);
        dbManager.resetLoginStates();
        // Any exception in this block skips the rest of it and is ignored, so the broadcast and
        // finish below still run.
        try {
            SharedPreferences mySharedPreferences = getSharedPreferences(
                    "buildclientSh", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.clear();
            editor.commit();
            // Written after the clear, so the clear cannot remove it if AppPreferences uses that
            // same file.
            AppPreferences.saveBoolean(this, "GUIDESHOW", true);
            LocationManager2.stop();
        } catch (Exception e) {
        }

        Intent it = new Intent();
        it.setAction("com.branerex.buildcloud.cancelLogin");
        // Only receivers registered with LocalBroadcastManager in this app process get this. The
        // manager must already exist, so logout depends on onCreate having run.
        mLocalBroadcastManager.sendBroadcast(it);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Fills every @ViewInject field and wires the @OnClick ids to onClick; the field uses
        // below need this first.
        ViewUtils.inject(this);
        TextView topText = (TextView) findViewById(R.id.topText);
        topText.setText(R.string.action_settings);
        topBack.setVisibility(View.VISIBLE);

        // getPackageInfo throws if the package name cannot be found, and the label is then left
        // empty; for a versionName of "2.1" the text is "V 2.1".
        try {  //当前版本
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName.setText("V " + packInfo.versionName);
        } catch (Exception e) {
            versionName.setText("");
        }

        // Only a stored "1" shows the sound switch on; a missing key or "0" shows it off, which
        // matches the "0"/"1" strings that onClick writes.
        String isBell = AppPreferences.getString(this, "isBell");//是否开启消息提示音
        if (TypeConverter.toStringValue(isBell) != null && TypeConverter.toStringValue(isBell).equals("1")) {
            iv_switch_open_sound.setVisibility(View.VISIBLE);
            iv_switch_close_sound.setVisibility(View.INVISIBLE);
        } else {
            iv_switch_open_sound.setVisibility(View.INVISIBLE);
            iv_switch_close_sound.setVisibility(View.VISIBLE);
        }

        String isShock = AppPreferences.getString(this, "isShock");//是否振动
        // Same rule for vibration: only "1" counts as on.
        if (TypeConverter.toStringValue(isShock) != null && TypeConverter.toStringValue(isShock).equals("1")) {
            iv_switch_open_vibrate.setVisibility(View.VISIBLE);
            iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
        } else {
            iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
            iv_switch_close_vibrate.setVisibility(View.VISIBLE);
        }

        // Defaults to true, so notifications show as on until the user turns them off or logout
        // clears the key.
        if (AppPreferences.getBoolean(this, "perSetNocation", true)) {//是否开启通知
            iv_switch_open_notifaction.setVisibility(View.VISIBLE);
            iv_switch_close_notifaction.setVisibility(View.INVISIBLE);
        } else {
            iv_switch_open_notifaction.setVisibility(View.INVISIBLE);
            iv_switch_close_notifaction.setVisibility(View.VISIBLE);
        }

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // Android's leaked window error.
        if (null != selectDialog && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        super.onDestroy();
    }

    //---------------------------页面崩溃的数据保存-----------------
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the default view state is saved; the switches are rebuilt from preferences in
        // onCreate.
        super.onSaveInstanceState(savedInstanceState);
    }
}
