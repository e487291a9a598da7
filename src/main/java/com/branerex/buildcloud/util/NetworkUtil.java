/*
 * Answers connectivity and GPS questions from ConnectivityManager and LocationManager.
 * isNetworkAvailable refreshes two static flags that getNetworkType then reads within the same
 * call, so the flags reflect only the latest check and are shared by all callers.
 */
package com.branerex.buildcloud.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.branerex.buildcloud.server.net.NetDefaults;

/**
 * 和网络相关的一些工具方法
 */
public class NetworkUtil {
    //这里使用私有变量来存储网络是否连接这一状态值
    //建议在每次使用前，重新调用一下获取新的可信数据
    private static boolean wifiConnected;
    private static boolean mobileConnected;
    private static Uri preferApnUri;

    static {
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * 当前网络是否已经连通了
     *
     * @return 无论是wifi还是移动网络接入都算
     */
    public static boolean isNetworkAvailable(Context context) {
        // Both checks always run, so both flags are current before getNetworkType inspects them.
        wifiConnected = isWifiConnected(context);
        mobileConnected = isMobileConnected(context);
        return wifiConnected || mobileConnected;
    }

    /**
     * 当前wifi是否已经连通了
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo yields null on devices without that network type, which counts as not
        // connected.
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is switched on, not whether a location fix is
        // available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * @return "WIFI"、"2G" 或 "3G"，网络未连通时返回 null
     */
    public static String getNetworkType(Context context) {
        if (isNetworkAvailable(context)) {
            // Wi-Fi takes precedence when Wi-Fi and mobile are both connected.
            if (wifiConnected) {
                return "WIFI";
            } else if (mobileConnected) {
                // The mobile label depends only on the NetDefaults fields and not on the actual
                // radio technology: either the text check or a nonzero defaultCount selects 2G.
                if (NetDefaults.defaultText != "" && NetDefaults.defaultText != null || NetDefaults.defaultCount != 0) {
                    return "2G";
                } else {
                    return "3G";
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 当前移动网络是否已经连通
     */
    private static boolean isMobileConnected(Context context) {
        // Same lookup as isWifiConnected, but for the mobile network type.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null ? networkInfo.isConnected() : false;
    }
}
