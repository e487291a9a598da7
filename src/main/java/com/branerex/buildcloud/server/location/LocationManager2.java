/*
 * Owns one shared Baidu LocationClient, configured and started through start, and keeps the latest
 * position in static fields that LocationReceiver writes and other code reads. start must run
 * first: restart, isLocating and stop all use locationClient, and loadUser reads instance.server.
 * The "isLocData" preference decides whether locating actually begins.
 */
package com.branerex.buildcloud.server.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.util.AppPreferences;

public class LocationManager2 {

    static LocationManager2 instance;

    Server server;

    String locDataFlag;

    public static String latitude;

    public static String longitude;

    public static String address;

    private static LocationClient locationClient;

    private static UserDbManager loginHelper;

    static User user;

    static String geocodeUrl;


    private LocationManager2() {
    }

    /**
     * Each call replaces locationClient with a new client and registers a new LocationReceiver. It
     * requests battery-saving mode, bd09ll coordinates, a 5000 ms scan span, and address and POI
     * details.
     */
    public static LocationManager2 start(Server server, String userVC, String passwordMd5) {
        if (instance == null) {
            instance = new LocationManager2();
        }
        instance.server = server;

        loadUser(userVC, passwordMd5);

        locationClient = new LocationClient(instance.server);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationReceiver(server));

        instance.locDataFlag = AppPreferences.getString(instance.server, "isLocData");
        // Locating starts only when the preference is null, empty, "true", "null" or "1"; any
        // other value leaves the client configured but not started.
        if (instance.locDataFlag == null || instance.locDataFlag.equals("true")
                || instance.locDataFlag.equals("")
                || instance.locDataFlag.equals("null")
                || instance.locDataFlag.equals("1")) {
            // 定位
            locationClient.start();
            locationClient.requestLocation();
        }

        return instance;
    }

    /**
     * Reloads the user and starts the existing client without the flag check or an immediate
     * request.
     */
    public static void restart(String userVC, String passwordMd5) {
        loadUser(userVC, passwordMd5);
        locationClient.start();
    }

    public static boolean isLocating() {
        return locationClient.isStarted();
    }

    public static void stop() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * The loaded user gates LocationReceiver: while it is null, each fix is reset to the zero
     * position.
     */
    private static void loadUser(String userVC, String passwordMd5) {
        if (loginHelper == null) {
            loginHelper = new UserDbManager(instance.server);
        }
        user = loginHelper.findByServerUser(userVC, userVC, passwordMd5);
    }
}
