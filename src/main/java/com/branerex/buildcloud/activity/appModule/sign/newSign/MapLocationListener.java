/*
 * Receives Baidu location fixes for a SignMapActivity and shows each fix on that activity's map as
 * the "my location" marker. On the first fix only, it records the point in the activity's
 * firstData and animates the map to centre on it at zoom 18. Fixes that arrive as null, or after
 * the activity's map view is null, are ignored.
 */
package com.branerex.buildcloud.activity.appModule.sign.newSign;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位SDK监听函数
 */
public class MapLocationListener implements BDLocationListener {

	final SignMapActivity mapActivity;
	
	public MapLocationListener (SignMapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}
	
	@Override
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mapActivity.mMapView == null) {
            return;
        }
        
        MyLocationData locData = null;
            // Accuracy comes from the fix radius, but the heading is always the fixed value 100
            // whatever the fix reports.
            locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 方向信息，顺时针0-360
            .direction(100).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
        
        mapActivity.mBaiduMap.setMyLocationData(locData);
        
        // isFirstLoc is cleared before animating, so later fixes move only the marker and never
        // re-centre the camera.
        if (mapActivity.isFirstLoc) {
        	mapActivity.isFirstLoc = false;
        	mapActivity.firstData = new LatLng(location.getLatitude(), location.getLongitude());
        	MapStatus.Builder builder = new MapStatus.Builder();
        	builder.target(mapActivity.firstData).zoom(18.0f);
        	mapActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
    
}
