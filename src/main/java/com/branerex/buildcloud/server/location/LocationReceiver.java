/*
 * Turns each Baidu location callback into the shared latitude, longitude and address fields of
 * LocationManager2. With neither network nor GPS, all three become null. Otherwise, when the
 * "isLocData" flag allows it, coordinates are formatted to six decimals and an address is
 * assembled from the fix. When no address results, a ReverseGeocodeTask is started that fills the
 * address in later, off this call.
 */
package com.branerex.buildcloud.server.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.NetworkUtil;

import java.text.DecimalFormat;

class LocationReceiver implements BDLocationListener {

    private final Server server;

    LocationReceiver(Server server) {
        this.server = server;
    }

    private void updateLocation(BDLocation location) {
        // 无网络无Gps时位置设为空
        if (!NetworkUtil.isNetworkAvailable(LocationManager2.instance.server)
                && !NetworkUtil.isGpsEnabled(LocationManager2.instance.server)) {
            LocationManager2.latitude = null;
            LocationManager2.longitude = null;
            LocationManager2.address = null;
        } else {
            if (location != null && LocationManager2.user != null) {
                double tempLatitude = 0.000000;
                double tempLongitude = 0.000000;
                LocationManager2.instance.locDataFlag = AppPreferences.getString(
                        LocationManager2.instance.server, "isLocData");
                // Same enabling values as LocationManager2.start; with any other flag value,
                // latitude, longitude and address keep whatever they held before.
                if (LocationManager2.instance.locDataFlag == null
                        || LocationManager2.instance.locDataFlag.equals("true")
                        || LocationManager2.instance.locDataFlag.equals("")
                        || LocationManager2.instance.locDataFlag.equals("null")
                        || LocationManager2.instance.locDataFlag.equals("1")) {
                    // 经纬度
                    tempLatitude = location.getLatitude();
                    tempLongitude = location.getLongitude();
                    // Six fixed decimals: a latitude of 39.9042 becomes "39.904200".
                    LocationManager2.latitude = new DecimalFormat("0.000000")
                            .format(tempLatitude);
                    LocationManager2.longitude = new DecimalFormat("0.000000")
                            .format(tempLongitude);
                    // address
                    if (location.getAddrStr() != null) {
                        LocationManager2.address = location.getAddrStr();
                    } else if (location.getProvince() != null
                            && location.getCity() != null
                            && location.getDistrict() != null
                            && location.getStreet() != null
                            && location.getStreetNumber() != null) {
                        LocationManager2.address = location.getProvince()
                                + location.getCity() + location.getDistrict()
                                + location.getStreet()
                                + location.getStreetNumber();
                    } else if (location.getProvince() != null
                            && location.getCity() != null
                            && location.getDistrict() != null
                            && location.getStreet() != null) {
                        LocationManager2.address = location.getProvince()
                                + location.getCity() + location.getDistrict()
                                + location.getStreet();
                    } else if (location.getProvince() != null
                            && location.getCity() != null
                            && location.getDistrict() != null) {
                        LocationManager2.address = location.getProvince()
                                + location.getCity() + location.getDistrict();
                    } else {
                        LocationManager2.address = null;
                    }
                }
                // 如果无法取得地址则到互联网取得
                if ((LocationManager2.address == null || LocationManager2.address
                        .trim().equals(""))
                        && LocationManager2.latitude != null
                        && Double.valueOf(LocationManager2.latitude).compareTo(
                                0.000000) != 0 &&
                        NetworkUtil.isNetworkAvailable(server)) {
                    ReverseGeocodeTask task = new ReverseGeocodeTask();
                    LocationManager2.geocodeUrl = "http://api.map.baidu.com/geocoder/v2/?ak=key&callback=renderReverse&location=lat,lng&output=json&pois=0";
                    // The placeholders key, lat and lng in the template are replaced in turn with
                    // the configured Baidu key and the formatted coordinates.
                    LocationManager2.geocodeUrl = LocationManager2.geocodeUrl
                            .replace("key",
                                    server.getString(R.string.webServerBaiDuKey));
                    LocationManager2.geocodeUrl = LocationManager2.geocodeUrl
                            .replace("lat",
                                    LocationManager2.latitude);
                    LocationManager2.geocodeUrl = LocationManager2.geocodeUrl
                            .replace("lng",
                                    LocationManager2.longitude);
                    task.execute(LocationManager2.geocodeUrl);
                }
            }
            // A missing fix, a missing user, or a zero latitude yields the "0.000000" position
            // with an empty address, so readers get strings rather than null.
            if (location == null || LocationManager2.user == null
                    || LocationManager2.latitude == null
                    || Double.valueOf(LocationManager2.latitude).compareTo(0.000000) == 0) {
                LocationManager2.latitude = "0.000000";
                LocationManager2.longitude = "0.000000";
                LocationManager2.address = "";
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        updateLocation(location);
    }

}
