/*
 * Handles each periodic location fix for the viewer. Every fix updates the my-location indicator,
 * and the first fix alone picks the centre, zooms to level 18 and starts the first address lookup.
 */
package com.branerex.buildcloud.common.selectMapLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class MapShowLocationListener implements BDLocationListener{
	final MapShowLocationActivity activity;
	
	public MapShowLocationListener(MapShowLocationActivity activity){
		this.activity=activity;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Returns early after onDestroy has set mMapView to null.
		if (location == null || activity.mMapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.mBaiduMap.setMyLocationData(locData);
		if (activity.isFirstLoc) {
			activity.isFirstLoc = false;
			// Only the latitude is checked, so a passed-in latitude of exactly 0.0 looks the same
			// as no extra, and the device fix is shown instead.
			if (activity.receivedLat != null && activity.receivedLat.compareTo(0.0) != 0) {
				activity.firstData = new LatLng(activity.receivedLat, activity.receivedLng);
				activity.lat = activity.receivedLat;
				activity.lng = activity.receivedLng;
			} else {
				activity.firstData = new LatLng(location.getLatitude(), location.getLongitude());
				activity.lat = location.getLatitude();
				activity.lng = location.getLongitude();
			}
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(activity.firstData).zoom(18.0f);
			activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
			// Called right after the animation is requested, not when it finishes.
			activity.pointToLatLng();
		}
	}
}
