/*
 * Turns distances into coordinate offsets and measures great-circle distance on a sphere of the
 * equatorial radius.
 */
package com.branerex.buildcloud.util;

import java.math.BigDecimal;

public class GeoUtils {

	/**
	 * distance is multiplied by 1000 before dividing by metres per degree of longitude at lat, so
	 * it is in kilometres; the sum is rounded half-up to 12 decimals.
	 */
	public static double offsetLongitude(double lng, double lat, double distance) {//东西
		return new BigDecimal(1000.0 * distance / getLatitudeMetersPerDegree(lng, lat) + lng).setScale(12, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double offsetLatitude(double lng, double lat, double distance) {//南北
		return new BigDecimal(1000.0 * distance / getEquatorMetersPerDegree(lng, lat) + lat).setScale(12, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static final double EARTH_RADIUS = 6378137.0;    // 赤道半径(单位m)
	// 返回两点间距离(单位m)
	public static double haversineDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = (lat1 * Math.PI / 180.0);
		double radLat2 = (lat2 * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);
		// Haversine formula; the next line rounds the result to 4 decimals of a metre.
		double ret = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		ret = Math.round(ret * 10000) / 10000.0;
		return ret;
	}

	public static double getLatitudeMetersPerDegree(double lng,  double lat) {
		return haversineDistance(lng, lat, lng + 1.0, lat);
	}

	public static double getEquatorMetersPerDegree(double lng, double lat) {
		// A fixed figure; both arguments are ignored.
		return 111319.0;
	}
}
