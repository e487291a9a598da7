/*
 * Reads and writes app settings and login data in one private SharedPreferences file, and reads
 * the installed version code from PackageManager. Every accessor first calls initPrefs, which
 * reassigns the shared static prefs field, so no call depends on an earlier one. Writers use
 * commit, which writes synchronously, and its result is ignored. Getters supply defaults for
 * missing keys: empty strings, -1 for ids and 0 for tipUpdate.
 */
package com.branerex.buildcloud.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 一些应用参数的本地存储，部分数据在获取的时候有对null进行过处理，以免回复错误
 */
public class AppPreferences {

    /**
     * Shared handle that is replaced on every initPrefs call and read only right after that call.
     */
    private static SharedPreferences prefs;

    /**
     * Returns -1 when the package lookup fails, otherwise the versionCode of this app's own
     * installed package.
     */
    public static int getVersionCode(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi;
        int versionCode = -1;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Stores the current wall-clock time in milliseconds under nowDate.
     */
    public static void saveNowDate(Context context) {
        initPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        long nowDate = System.currentTimeMillis();
        edit.putLong("nowDate", nowDate);
        edit.commit();
    }

    public static void saveTipUpdate(Context context, int tipUpdate) {
        initPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // The int is widened and stored as a long, which is why getTipUpdate reads it with
        // getLong; reading it with getInt would throw ClassCastException.
        edit.putLong("tipUpdate", tipUpdate);
        edit.commit();
    }

    public static void savePassword(Context context, String password) {
        initPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("password", password);
        edit.commit();
    }

    public static void savePhoneAndCode(Context context, String phoneNum, String code) {
        initPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("phoneNum", phoneNum);
        edit.putString("code", code);
        edit.commit();
    }

    @SuppressLint("DefaultLocale")
    public static void saveLoginInfo(Context context, String username, String password, Integer userId,
                                     String userServerId, String enterpriseCode, String nameZh, String iconpath_id) {
        initPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // userId is unboxed and enterpriseCode is lowercased, so both must be non-null or the call
        // throws before anything is committed.
        edit.putInt("userId", userId);
        edit.putString("userServerId", userServerId);
        // Lowercasing uses the default locale, which the lint suppression above accepts.
        edit.putString("enterpriseCode", enterpriseCode.toLowerCase());
        edit.putString("username", username);
        edit.putString("password", password);
        edit.putString("nameZh", nameZh);
        edit.putString("iconpathId", iconpath_id);
        edit.commit();
    }

    /**
     * Overwrites all server settings but carries isBell and isShock over from the current file, so
     * saving a new configuration keeps those two choices.
     */
    public static void saveServerConfig(Context context, String bcHttpUrl, String bcTcpUrl, String bcfHttpUrl,
                                        String erpHttpUrl, String isAutoPlayAudio, String isLocData,
                                        String erpRootUrl, String enable) {
        initPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("bcHttpUrl", bcHttpUrl);
        edit.putString("bcTcpUrl", bcTcpUrl);
        edit.putString("bcfHttpUrl", bcfHttpUrl);
        edit.putString("erpHttpUrl", erpHttpUrl);
        edit.putString("erpRootUrl", erpRootUrl);
        edit.putString("isAutoPlayAudio", isAutoPlayAudio);
        edit.putString("isLocData", isLocData);
        edit.putString("enable", enable);

        // 保留已有的isBell值，没有时默认为"1"
        try {
            // getString throws ClassCastException when the key holds a non-string value, and the
            // catch then resets it to 1.
            edit.putString("isBell", prefs.getString("isBell", "1"));
        } catch (Exception e) {
            edit.putString("isBell", "1");
        }

        // 保留已有的isShock值，没有时默认为"1"
        try {
            edit.putString("isShock", prefs.getString("isShock", "1"));
        } catch (Exception e) {
            edit.putString("isShock", "1");
        }

        edit.commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        initPrefs(context);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static long getTipUpdate(Context context) {
        initPrefs(context);
        // Returns 0 when nothing has been saved yet.
        long tipUpdate = prefs.getLong("tipUpdate", 0);
        return tipUpdate;
    }

    public static String getDisplayName(Activity activity) {
        initPrefs(activity);
        // Falls back to username when nameZh was never stored, and to an empty string when neither
        // exists.
        String nameZh = prefs.getString("nameZh", null);
        if (nameZh == null) {
            nameZh = prefs.getString("username", "");
        }
        return nameZh;
    }

    public static String getString(Context context, String key) {
        initPrefs(context);
        // Missing keys read as an empty string.
        String str = prefs.getString(key, "");
        return str;
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        initPrefs(context);
        boolean b = prefs.getBoolean(key, def);
        return b;
    }

    public static int getUserId(Context context) {
        initPrefs(context);
        // Returns -1 when no login has been saved.
        return prefs.getInt("userId", -1);
    }

    private static void initPrefs(Context context) {
        // The file name and MODE_PRIVATE fix which store every method reads and writes, so
        // renaming it would leave existing saved data unread.
        prefs = context.getSharedPreferences("buildclientSh", Context.MODE_PRIVATE);
    }
}
