/*
 * Runs the splash-screen decision for WelcomeActivity and keeps all intermediate state in that
 * activity's public fields. startWelcomeFlow reads saved credentials. Without an enterprise code
 * it routes to LoginActivity, offline it routes to MainActivity, and otherwise it requests the
 * system configuration tagged CODE_CONFIG. handleHttpResult saves the returned addresses and
 * config, then calls routeByState, which may call LoginUtils.requestLogin; a result tagged
 * CODE_LOGIN is handled by the same method. Every navigation here uses
 * ActivityNavigator.startActivityDelayed with LoginUtils.remainingSplashTime as the delay.
 */
package com.branerex.buildcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.login.LoginUtils;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerStarter;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.ServiceUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WelcomeFlow {

    public static void startWelcomeFlow(WelcomeActivity activity) {
        // The server is started only when ServiceUtils reports it not running, so the start is
        // skipped if one is already up.
        if (!ServiceUtils.isServerRunning(activity)) {
            ServerStarter serverStarter = new ServerStarter(activity);
            serverStarter.startService();
        }

        LoginUtils.startTime = System.currentTimeMillis();
        AppPreferences.saveNowDate(activity);
        AppPreferences.saveTipUpdate(activity, 0);
        activity.sh = activity.getSharedPreferences("buildclientSh", Context.MODE_PRIVATE);
        // When nothing is saved, userId defaults to -1, the server id and enterprise code to null,
        // and username and password to empty strings.
        activity.userId = activity.sh.getInt("userId", -1);
        activity.serverUserId = activity.sh.getString("userServerId", null);
        activity.enterpriseCode = activity.sh.getString("enterpriseCode", null);
        activity.username = activity.sh.getString("username", "");
        activity.password = activity.sh.getString("password", "");

        // A null or blank enterprise code goes straight to LoginActivity; both stateId and the
        // config request depend on that code.
        if (activity.enterpriseCode != null && !activity.enterpriseCode.trim().equals("")) {
            // stateId is loaded only on this branch, and routeByState reads it later.
            activity.stateId = loadStateId(activity);
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.params = new ArrayList < NameValuePair > ();
                activity.params.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_config_method)));
                activity.params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
                // The request is tagged CODE_CONFIG so handleHttpResult can tell its response from
                // a login response; the URL is the config base joined with the common path.
                new HttpTask().execute(activity, activity.getString(R.string.http_url_config) + activity.getString(R.string.http_url_common), activity.params, LoginUtils.CODE_CONFIG);
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
                // Offline with a saved enterprise code, the user goes to MainActivity without a
                // config refresh.
                ActivityNavigator.startActivityDelayed(activity, MainActivity.class, LoginUtils.remainingSplashTime());
            }
        } else {
            ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
        }
    }

    /**
     * Dispatches on result.cancelable and the tag in result.data, with result.title carrying the
     * JSON body. A result that is not cancelable, or that carries any other tag, shows
     * result.message and goes to LoginActivity.
     */
    public static void handleHttpResult(WelcomeActivity activity, AlertParams result) {
        if (result.cancelable && Integer.valueOf(String.valueOf(result.data)) == LoginUtils.CODE_CONFIG) {
            try {
                JSONObject jsonResult = new JSONObject(result.title);
                if (jsonResult.getBoolean("result")) {
                    activity.sysConfig = AttachmentParser.parseSysConfig(jsonResult);
                    // When the debug resource string equals "true" ignoring case, the three server
                    // URLs come from resources and the config's own URLs are ignored. The ERP URLs
                    // and enable flags come from the config either way, and the two Integer flags
                    // are stored as strings, or null when unset.
                    String isLocal = activity.getString(R.string.debug);
                    if (isLocal != null && isLocal.equalsIgnoreCase("true")) {
                        AppPreferences.saveServerConfig(activity,
                        		activity.getString(R.string.bcHttpUrl),
                        		activity.getString(R.string.bcTcpUrl),
                                activity.getString(R.string.bcfHttpUrl),
                                activity.sysConfig.getErpHttpUrl(),
                                activity.sysConfig.getIsAutoPlayAudio() == null ? null : activity.sysConfig.getIsAutoPlayAudio() + "",
                                        activity.sysConfig.getIsLocData() == null ? null : activity.sysConfig.getIsLocData() + "",activity.sysConfig.getErpRootUrl(),activity.sysConfig.getEnable());
                        StatusConstants.enableFlags = activity.sysConfig.getEnable();
                    }else {
                        // Outside debug, each config URL is used unless
                        // TypeConverter.toStringValue returns null for it, in which case the
                        // resource default fills in.
                        AppPreferences.saveServerConfig(activity,
                                TypeConverter.toStringValue(activity.sysConfig.getBcHttpUrl()) == null ? activity.getString(R.string.bcHttpUrl) : activity.sysConfig.getBcHttpUrl(),
                                TypeConverter.toStringValue(activity.sysConfig.getBcTcpUrl()) == null ? activity.getString(R.string.bcTcpUrl) : activity.sysConfig.getBcTcpUrl(),
                                TypeConverter.toStringValue(activity.sysConfig.getBcfHttpUrl()) == null ? activity.getString(R.string.bcfHttpUrl) : activity.sysConfig.getBcfHttpUrl(),
                                activity.sysConfig.getErpHttpUrl(),
                                activity.sysConfig.getIsAutoPlayAudio() == null ? null : activity.sysConfig.getIsAutoPlayAudio() + "",
                                        activity.sysConfig.getIsLocData() == null ? null : activity.sysConfig.getIsLocData() + "",activity.sysConfig.getErpRootUrl(),activity.sysConfig.getEnable());
                        StatusConstants.enableFlags = activity.sysConfig.getEnable();
                    }

                    // 存储配置
                    new SysConfigDao(activity).saveConfig(activity.sysConfig);
                    // Routing runs only after the config is saved, and routeByState needs
                    // sysConfig and stateId already set.
                    routeByState(activity);
                } else {
                    Toast.makeText(activity.getApplicationContext(), jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any parse failure, such as a missing "result" key, shows the error and falls
                // back to LoginActivity.
                Toast.makeText(activity.getApplicationContext(), "解析数据出现错误:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
            }

        } else if (result.cancelable && Integer.valueOf(String.valueOf(result.data)) == LoginUtils.CODE_LOGIN) {
            try {
                JSONObject jsonResult = new JSONObject(result.title);
                // On success the returned id replaces the saved serverUserId before broadcasting,
                // so the broadcasts carry the server's value.
                if (jsonResult.getBoolean("result")) {
                    activity.serverUserId = jsonResult.getString("id");
                    // broadcastLogin reads sysConfig, so that field must already be set; any
                    // exception here is caught below and routes to LoginActivity.
                    broadcastLogin(activity);
                    ActivityNavigator.startActivityDelayed(activity, MainActivity.class, LoginUtils.remainingSplashTime());
                } else {
                    Toast.makeText(activity.getApplicationContext(), jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
                    ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
                }
            } catch (Exception e) {
                ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
            ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
        }
    }

    /**
     * Returns the saved loginState of the user stored under userId, or 0 when no such user exists
     * or its state is null.
     */
    private static int loadStateId(WelcomeActivity activity) {
        int stateId = 0;
        UserDbManager dbManager = new UserDbManager(activity);
        User hisUser = dbManager.findById(activity.userId);
        if (hisUser != null) {
            if (hisUser.getLoginState() != null) {
                stateId = hisUser.getLoginState();
            }
        }
        return stateId;
    }

    private static void routeByState(WelcomeActivity activity) {
        // Proceeds only when LoginUtils reports the server is not stopped and no version update
        // applies; otherwise this method does not navigate itself.
        if (!LoginUtils.isServerStopped(activity, activity.sysConfig) && !LoginUtils.checkVersionUpdate(activity, activity.sysConfig, activity.stateId)) {
            // Example: stateId 1 with a network calls LoginUtils.requestLogin, and stateId 1
            // offline goes to MainActivity; any other value, including the default 0, goes to
            // LoginActivity.
            if (1 == activity.stateId) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    LoginUtils.requestLogin(activity);
                } else {
                    ActivityNavigator.startActivityDelayed(activity, MainActivity.class, LoginUtils.remainingSplashTime());
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
                }
            } else {
                ActivityNavigator.startActivityDelayed(activity, LoginActivity.class, LoginUtils.remainingSplashTime());
            }
        }
    }

    /**
     * Sends three local broadcasts in order: the login with the server user id, the notification
     * clear, then location start or stop.
     */
    private static void broadcastLogin(WelcomeActivity activity) {
        //发送登录成功的广播消息
        Intent mIntent = new Intent();
        mIntent.putExtra("string1", activity.serverUserId);
        mIntent.setAction("com.branerex.buildcloud.logined");
        activity.mLocalBroadcastManager.sendBroadcast(mIntent);

        //发送清除状态栏提示信息的广播消息
        Intent mIntent1 = new Intent();
        mIntent1.setAction("com.branerex.buildcloud.closeNotification");
        activity.mLocalBroadcastManager.sendBroadcast(mIntent1);

        //判断是否需要启动上报定位
        Intent mIntent2 = new Intent();
        // Location reporting starts only when isLocData is exactly 1; null or any other value
        // sends the stop action, which carries no extras.
        if (activity.sysConfig.getIsLocData() != null && activity.sysConfig.getIsLocData() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("string1", activity.serverUserId);
            mIntent2.setAction("com.branerex.buildcloud.startLocation");
            mIntent2.putExtras(bundle);
        } else {
            mIntent2.setAction("com.branerex.buildcloud.stopLocation");
        }
        activity.mLocalBroadcastManager.sendBroadcast(mIntent2);
    }
}
